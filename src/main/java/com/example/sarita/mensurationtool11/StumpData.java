/*
 * Collects stump measurements for up to ten trees, turns each tree's four radii per decade into
 * decade diameters, and exports the result as a spreadsheet. On Submit, the tree number and stump
 * height are checked and a confirmation is shown. submitData then reads the hundred radius fields
 * into array, derives average and clears the form for the next tree. Every write goes to the row
 * picked by the shared treeno field, so entering a tree number again overwrites that tree's row.
 * On Conclude, writeexcelFile saves all ten rows of average and SeedlingData is started with
 * average passed as a serializable extra.
 */
package com.example.sarita.mensurationtool11;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

/**
 * Every confirmation uses the support-library AlertDialog. Nothing in this class calls setResult
 * or overrides onActivityResult, so no result goes back to a caller and none is read from
 * SeedlingData.
 */
public class StumpData extends AppCompatActivity {

    /**
     * Current tree number. Submit accepts only 1 to 10, and every write indexes with treeno - 1,
     * so tree 1 is row 0 and tree 10 is row 9. It starts at 1 before any Submit.
     */
    int treeno=1;
    /**
     * Raw radii laid out as [tree][decade][radius]: 10 trees, 25 decades and four radii each. All
     * start at zero. A blank field is stored as 0, and the averaging then treats that 0 as a
     * radius that was not measured.
     */
    public float[][][] array = new float[10][25][4];
    // 25 decade diameters plus the stump height at index 25
    public float[][] average = new float[10][25 + 2];
    /**
     * Each rNM field feeds array[treeno - 1][N - 1][M - 1] in submitData, from r11 (decade 1,
     * radius 1) up to r254 (decade 25, radius 4). treeNo and stumpHeight are read only by the
     * Submit handler.
     */
    EditText r11,r12,r13,r14,r21,r22,r23,r24,r31,r32,r33,r34,r41,r42,r43,r44,r51,r52,r53,r54,r61,r62,r63,r64,r71,r72,r73,r74,r81,r82,r83,r84,r91,r92,r93,r94,r101,r102,r103,r104,r111,r112,r113,
            r114,r121,r122,r123,r124,r131,r132,r133,r134,r141,r142,r143,r144,r151,r152,r153,r154,r161,r162,r163,r164,r171,r172,r173,r174,r181,r182,r183,r184,r191,r192,r193,r194,r201,r202,r203,
            r204,r211,r212,r213,r214,r221,r222,r223,r224,r231,r232,r233,r234,r241,r242,r243,r244,r251,r252,r253,r254,treeNo,stumpHeight;
    Button submit, conclude, loadData;

    /**
     * Loop counter kept as a field and shared by submitData and writeexcelFile. Every loop resets
     * it before use, so its value between calls carries no meaning.
     */
    int i;
    int u=0;


    /**
     * Binds the input views and installs the Submit and Conclude handlers. Each view id must exist
     * in the stump_data layout, because every returned view is used without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stump_data);

        submit=(Button)findViewById(R.id.submit);
        loadData=(Button)findViewById(R.id.loadData);
        conclude=(Button)findViewById(R.id.concludeStem);
        treeNo=(EditText)findViewById(R.id.treeNo);
        stumpHeight=(EditText)findViewById(R.id.stumpHeight);
        // The four decade 1 fields use the ids str11 to str14, while the other decades use ids of
        // the form rNM.
        r11=(EditText)findViewById(R.id.str11);
        r12=(EditText)findViewById(R.id.str12);
        r13=(EditText)findViewById(R.id.str13);
        r14=(EditText)findViewById(R.id.str14);
        r21=(EditText)findViewById(R.id.r21);
        r22=(EditText)findViewById(R.id.r22);
        r23=(EditText)findViewById(R.id.r23);
        r24=(EditText)findViewById(R.id.r24);
        r31=(EditText)findViewById(R.id.r31);
        r32=(EditText)findViewById(R.id.r32);
        r33=(EditText)findViewById(R.id.r33);
        r34=(EditText)findViewById(R.id.r34);
        r41=(EditText)findViewById(R.id.r41);
        r42=(EditText)findViewById(R.id.r42);
        r43=(EditText)findViewById(R.id.r43);
        r44=(EditText)findViewById(R.id.r44);
        r51=(EditText)findViewById(R.id.r51);
        r52=(EditText)findViewById(R.id.r52);
        r53=(EditText)findViewById(R.id.r53);
        r54=(EditText)findViewById(R.id.r54);
        r61=(EditText)findViewById(R.id.r61);
        r62=(EditText)findViewById(R.id.r62);
        r63=(EditText)findViewById(R.id.r63);
        r64=(EditText)findViewById(R.id.r64);
        r71=(EditText)findViewById(R.id.r71);
        r72=(EditText)findViewById(R.id.r72);
        r73=(EditText)findViewById(R.id.r73);
        r74=(EditText)findViewById(R.id.r74);
        r81=(EditText)findViewById(R.id.r81);
        r82=(EditText)findViewById(R.id.r82);
        r83=(EditText)findViewById(R.id.r83);
        r84=(EditText)findViewById(R.id.r84);
        r91=(EditText)findViewById(R.id.r91);
        r92=(EditText)findViewById(R.id.r92);
        r93=(EditText)findViewById(R.id.r93);
        r94=(EditText)findViewById(R.id.r94);
        r101=(EditText)findViewById(R.id.r101);
        r102=(EditText)findViewById(R.id.r102);
        r103=(EditText)findViewById(R.id.r103);
        r104=(EditText)findViewById(R.id.r104);
        r111=(EditText)findViewById(R.id.r111);
        r112=(EditText)findViewById(R.id.r112);
        r113=(EditText)findViewById(R.id.r113);
        r114=(EditText)findViewById(R.id.r114);
        r121=(EditText)findViewById(R.id.r121);
        r122=(EditText)findViewById(R.id.r122);
        r123=(EditText)findViewById(R.id.r123);
        r124=(EditText)findViewById(R.id.r124);
        r131=(EditText)findViewById(R.id.r131);
        r132=(EditText)findViewById(R.id.r132);
        r133=(EditText)findViewById(R.id.r133);
        r134=(EditText)findViewById(R.id.r134);
        r141=(EditText)findViewById(R.id.r141);
        r142=(EditText)findViewById(R.id.r142);
        r143=(EditText)findViewById(R.id.r143);
        r144=(EditText)findViewById(R.id.r144);
        r151=(EditText)findViewById(R.id.r151);
        r152=(EditText)findViewById(R.id.r152);
        r153=(EditText)findViewById(R.id.r153);
        r154=(EditText)findViewById(R.id.r154);
        r161=(EditText)findViewById(R.id.r161);
        r162=(EditText)findViewById(R.id.r162);
        r163=(EditText)findViewById(R.id.r163);
        r164=(EditText)findViewById(R.id.r164);
        r171=(EditText)findViewById(R.id.r171);
        r172=(EditText)findViewById(R.id.r172);
        r173=(EditText)findViewById(R.id.r173);
        r174=(EditText)findViewById(R.id.r174);
        r181=(EditText)findViewById(R.id.r181);
        r182=(EditText)findViewById(R.id.r182);
        r183=(EditText)findViewById(R.id.r183);
        r184=(EditText)findViewById(R.id.r184);
        r191=(EditText)findViewById(R.id.r191);
        r192=(EditText)findViewById(R.id.r192);
        r193=(EditText)findViewById(R.id.r193);
        r194=(EditText)findViewById(R.id.r194);
        r201=(EditText)findViewById(R.id.r201);
        r202=(EditText)findViewById(R.id.r202);
        r203=(EditText)findViewById(R.id.r203);
        r204=(EditText)findViewById(R.id.r204);
        r211=(EditText)findViewById(R.id.r211);
        r212=(EditText)findViewById(R.id.r212);
        r213=(EditText)findViewById(R.id.r213);
        r214=(EditText)findViewById(R.id.r214);
        r221=(EditText)findViewById(R.id.r221);
        r222=(EditText)findViewById(R.id.r222);
        r223=(EditText)findViewById(R.id.r223);
        r224=(EditText)findViewById(R.id.r224);
        r231=(EditText)findViewById(R.id.r231);
        r232=(EditText)findViewById(R.id.r232);
        r233=(EditText)findViewById(R.id.r233);
        r234=(EditText)findViewById(R.id.r234);
        r241=(EditText)findViewById(R.id.r241);
        r242=(EditText)findViewById(R.id.r242);
        r243=(EditText)findViewById(R.id.r243);
        r244=(EditText)findViewById(R.id.r244);
        r251=(EditText)findViewById(R.id.r251);
        r252=(EditText)findViewById(R.id.r252);
        r253=(EditText)findViewById(R.id.r253);
        r254=(EditText)findViewById(R.id.r254);


        ///*****************************************ON BUTTON CLICK***************************************************///


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Checks run in order: tree number present, then within 1 to 10, then stump height
                // present. Each failure shows its own toast and opens no dialog.
                if(treeNo.getText().toString().trim().length() > 0)
                {
                    // treeno is assigned before the range check and before any confirmation.
                    // Entering 12, for example, leaves treeno at 12 with only a toast shown, until
                    // the next Submit changes it again.
                    treeno=Integer.parseInt(treeNo.getText().toString());
                    // The range matches the ten rows of array and average. For example, tree 10
                    // writes row 9 and tree 1 writes row 0.
                    if(treeno>=1 && treeno<=10) {

                        // Only presence is checked here. The height text is parsed later, after
                        // the user confirms.
                        if(stumpHeight.getText().toString().trim().length() > 0) {

                        /*SUBMITTING DIALOG*/
                            new AlertDialog.Builder(v.getContext())
                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                    .setTitle("Submitting Stump Data")
                                    .setMessage("Are you sure you want to submit data for the current Stump?")
                                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // By the time the dialog confirms, treeno has already
                                            // been set from the field above, so submitData writes
                                            // into that tree's row. The stump height is stored only
                                            // on Yes, with the diameters. Text that is no number,
                                            // such as a lone ".", is refused with a toast.
                                            try {
                                                average[treeno - 1][25] = Float.parseFloat(stumpHeight.getText().toString());
                                                // The height is written before submitData reads the
                                                // radii. If a radius is not a number, the toast
                                                // appears with the new height and any earlier
                                                // decades of this tree already stored, and the form
                                                // keeps what was typed.
                                                submitData();
                                            } catch (NumberFormatException e) {
                                                Toast.makeText(getApplicationContext(), "Please Enter numbers only", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })
                                    .setNegativeButton("No", null)
                                    .show();
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(),"Please Enter Height of the Stump", Toast.LENGTH_SHORT).show();
                        }

                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(),"Please Enter value of Tree No between 1 to 10", Toast.LENGTH_SHORT).show();

                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Please Enter Tree No", Toast.LENGTH_SHORT).show();
                }


            }
        });

        // Conclude does not check how many trees were submitted. After confirmation it exports and
        // moves on with whatever average holds at that moment.
        conclude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                /*SUBMITTING DIALOG*/
                new AlertDialog.Builder(v.getContext())
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Submitting Stump Data")
                        .setMessage("Are you sure you have submitted Stump Data for the last tree?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Prints only tree 1's 25 diameters to standard output, one per
                                // decade numbered from 1. No state changes here.
                                for(int decade=0; decade<25; decade++)
                                    System.out.println("StumpData: Radius at decade "+(decade+1)+" is "+average[0][decade]);

                                // The export runs first, synchronously inside the dialog callback.
                                // Whether it succeeds or fails, the next activity is started.
                                writeexcelFile();

                                // This Intent named i is a local variable that hides the
                                // loop-counter field of the same name inside this handler.
                                Intent i = new Intent(v.getContext(), SeedlingData.class);

                                Bundle b = new Bundle();
                                // A float[][] is serializable, so the whole 10 by 27 table travels
                                // under the key Array, including each stump height at index 25.
                                b.putSerializable("Array", average);
                                i.putExtras(b);
                                // Request code 0. Because this class does not override
                                // onActivityResult, any result SeedlingData returns is not read
                                // here.
                                startActivityForResult(i, 0);

                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
            }
    });

}

    /**
     * Reads the 100 radius fields into array[treeno - 1], derives one diameter per decade into
     * average[treeno - 1][0] to [24], then clears the form. It relies on treeno already being set
     * within 1 to 10. Float.parseFloat throws NumberFormatException on text that is not a number,
     * and the Submit dialog catches it. All 25 decades are rewritten on each call, so resubmitting
     * a tree replaces every one of its values.
     */
    public void submitData(){

        // Decade 1, exported in column C. A field that is blank after trimming is stored as 0;
        // otherwise it is parsed. Float.parseFloat itself ignores surrounding whitespace, so " 4.5
        // " reads as 4.5. The same pattern repeats for all 25 decades.
        if(r11.getText().toString().trim().length() > 0) {
            array[treeno - 1][0][0] = Float.parseFloat(r11.getText().toString());
        } else
        {
            array[treeno - 1][0][0] = 0;
        }
        if(r12.getText().toString().trim().length() > 0) {
            array[treeno - 1][0][1] = Float.parseFloat(r12.getText().toString());
        } else
        {
            array[treeno - 1][0][1] = 0;
        }
        if(r13.getText().toString().trim().length() > 0) {
            array[treeno - 1][0][2] = Float.parseFloat(r13.getText().toString());
        } else
        {
            array[treeno - 1][0][2] = 0;
        }
        if(r14.getText().toString().trim().length() > 0) {
            array[treeno - 1][0][3] = Float.parseFloat(r14.getText().toString());
        } else
        {
            array[treeno - 1][0][3] = 0;
        }

        // Diameter is twice the mean of the non-zero radii
        int len = 4;
        // Counts the radii that are exactly 0. A blank field and a typed 0 both count as missing,
        // while negative values are counted as measured.
        for (i=0;i<4;i++)
        {if(array[treeno - 1][0][i] == 0)
            len--;
        }
        // With all four radii missing, len is 0. This branch then stores 0 instead of dividing,
        // because float division of 0 by 0 would give NaN.
        if(len!=0) {
                // Example: radii 10, 12, blank and 14 give len 3, and (10 + 12 + 0 + 14) * 2 / 3 =
                // 72 / 3 = 24. A missing radius adds 0 to the sum and is left out of the divisor.
                average[treeno - 1][0] = (array[treeno - 1][0][0] + array[treeno - 1][0][1] + array[treeno-1][0][2] + array[treeno-1][0][3])*2 / len;
        }
        else
        {
            average[treeno - 1][0]=0;
        }
        // Decade 2: r21 to r24 go to array[treeno - 1][1]. The diameter goes to average[treeno -
        // 1][1], shown under Decade 2 in column D of the export.
        if(r21.getText().toString().trim().length() > 0) {
            array[treeno - 1][1][0] = Float.parseFloat(r21.getText().toString());
        } else
        {
            array[treeno - 1][1][0] = 0;
        }
        if(r22.getText().toString().trim().length() > 0) {
            array[treeno - 1][1][1] = Float.parseFloat(r22.getText().toString());
        } else
        {
            array[treeno - 1][1][1] = 0;
        }
        if(r23.getText().toString().trim().length() > 0) {
            array[treeno - 1][1][2] = Float.parseFloat(r23.getText().toString());
        } else
        {
            array[treeno - 1][1][2] = 0;
        }
        if(r24.getText().toString().trim().length() > 0) {
            array[treeno - 1][1][3] = Float.parseFloat(r24.getText().toString());
        } else
        {
            array[treeno - 1][1][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][1][i] == 0)
            len--;
        }
        if(len!=0) {
            // Example with a single radius: 7, blank, blank, blank give len 1, and 7 * 2 / 1 = 14.
            // One radius on its own becomes the whole diameter.
            average[treeno - 1][1] = (array[treeno - 1][1][0] + array[treeno - 1][1][1] + array[treeno - 1][1][2] + array[treeno - 1][1][3])*2 / len;
        }
        else
        {
            average[treeno - 1][1]=0;
        }
        // Decade 3: r31 to r34 go to array[treeno - 1][2]. The diameter goes to average[treeno -
        // 1][2], exported in column E.
        if(r31.getText().toString().trim().length() > 0) {
            array[treeno - 1][2][0] = Float.parseFloat(r31.getText().toString());
        } else
        {
            array[treeno - 1][2][0] = 0;
        }
        if(r32.getText().toString().trim().length() > 0) {
            array[treeno - 1][2][1] = Float.parseFloat(r32.getText().toString());
        } else
        {
            array[treeno - 1][2][1] = 0;
        }
        if(r33.getText().toString().trim().length() > 0) {
            array[treeno - 1][2][2] = Float.parseFloat(r33.getText().toString());
        } else
        {
            array[treeno - 1][2][2] = 0;
        }
        if(r34.getText().toString().trim().length() > 0) {
            array[treeno - 1][2][3] = Float.parseFloat(r34.getText().toString());
        } else
        {
            array[treeno - 1][2][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][2][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][2] =  (array[treeno - 1][2][0] + array[treeno - 1][2][1] + array[treeno - 1][2][2] + array[treeno - 1][2][3])*2 / len;
        }
        else
        {
            average[treeno - 1][2]=0;
        }
        // Decade 4: r41 to r44 go to array[treeno - 1][3]. The diameter goes to average[treeno -
        // 1][3], exported in column F.
        if(r41.getText().toString().trim().length() > 0) {
            array[treeno - 1][3][0] = Float.parseFloat(r41.getText().toString());
        } else
        {
            array[treeno - 1][3][0] = 0;
        }
        if(r42.getText().toString().trim().length() > 0) {
            array[treeno - 1][3][1] = Float.parseFloat(r42.getText().toString());
        } else
        {
            array[treeno - 1][3][1] = 0;
        }
        if(r43.getText().toString().trim().length() > 0) {
            array[treeno - 1][3][2] = Float.parseFloat(r43.getText().toString());
        } else
        {
            array[treeno - 1][3][2] = 0;
        }
        if(r44.getText().toString().trim().length() > 0) {
            array[treeno - 1][3][3] = Float.parseFloat(r44.getText().toString());
        } else
        {
            array[treeno - 1][3][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][3][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][3] =  (array[treeno - 1][3][0] + array[treeno - 1][3][1] + array[treeno - 1][3][2] + array[treeno - 1][3][3])*2 / len;
        }
        else
        {
            average[treeno - 1][3]=0;
        }
        // Decade 5: r51 to r54 go to array[treeno - 1][4]. The diameter goes to average[treeno -
        // 1][4], exported in column G.
        if(r51.getText().toString().trim().length() > 0) {
            array[treeno - 1][4][0] = Float.parseFloat(r51.getText().toString());
        } else
        {
            array[treeno - 1][4][0] = 0;
        }
        if(r52.getText().toString().trim().length() > 0) {
            array[treeno - 1][4][1] = Float.parseFloat(r52.getText().toString());
        } else
        {
            array[treeno - 1][4][1] = 0;
        }
        if(r53.getText().toString().trim().length() > 0) {
            array[treeno - 1][4][2] = Float.parseFloat(r53.getText().toString());
        } else
        {
            array[treeno - 1][4][2] = 0;
        }
        if(r54.getText().toString().trim().length() > 0) {
            array[treeno - 1][4][3] = Float.parseFloat(r54.getText().toString());
        } else
        {
            array[treeno - 1][4][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][4][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][4] =  (array[treeno - 1][4][0] + array[treeno - 1][4][1] + array[treeno - 1][4][2] + array[treeno - 1][4][3])*2 / len;
        }
        else
        {
            average[treeno - 1][4]=0;
        }
        // Decade 6: r61 to r64 go to array[treeno - 1][5]. The diameter goes to average[treeno -
        // 1][5], exported in column H.
        if(r61.getText().toString().trim().length() > 0) {
            array[treeno - 1][5][0] = Float.parseFloat(r61.getText().toString());
        } else
        {
            array[treeno - 1][5][0] = 0;
        }
        if(r62.getText().toString().trim().length() > 0) {
            array[treeno - 1][5][1] = Float.parseFloat(r62.getText().toString());
        } else
        {
            array[treeno - 1][5][1] = 0;
        }
        if(r63.getText().toString().trim().length() > 0) {
            array[treeno - 1][5][2] = Float.parseFloat(r63.getText().toString());
        } else
        {
            array[treeno - 1][5][2] = 0;
        }
        if(r64.getText().toString().trim().length() > 0) {
            array[treeno - 1][5][3] = Float.parseFloat(r64.getText().toString());
        } else
        {
            array[treeno - 1][5][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][5][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][5] =  (array[treeno - 1][5][0] + array[treeno - 1][5][1] + array[treeno - 1][5][2] + array[treeno - 1][5][3])*2 / len;
        }
        else
        {
            average[treeno - 1][5]=0;
        }
        // Decade 7: r71 to r74 go to array[treeno - 1][6]. The diameter goes to average[treeno -
        // 1][6], exported in column I.
        if(r71.getText().toString().trim().length() > 0) {
            array[treeno - 1][6][0] = Float.parseFloat(r71.getText().toString());
        } else
        {
            array[treeno - 1][6][0] = 0;
        }
        if(r72.getText().toString().trim().length() > 0) {
            array[treeno - 1][6][1] = Float.parseFloat(r72.getText().toString());
        } else
        {
            array[treeno - 1][6][1] = 0;
        }
        if(r73.getText().toString().trim().length() > 0) {
            array[treeno - 1][6][2] = Float.parseFloat(r73.getText().toString());
        } else
        {
            array[treeno - 1][6][2] = 0;
        }
        if(r74.getText().toString().trim().length() > 0) {
            array[treeno - 1][6][3] = Float.parseFloat(r74.getText().toString());
        } else
        {
            array[treeno - 1][6][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][6][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][6] =  (array[treeno - 1][6][0] + array[treeno - 1][6][1] + array[treeno - 1][6][2] + array[treeno - 1][6][3])*2 / len;
        }
        else
        {
            average[treeno - 1][6]=0;
        }
        // Decade 8: r81 to r84 go to array[treeno - 1][7]. The diameter goes to average[treeno -
        // 1][7], exported in column J.
        if(r81.getText().toString().trim().length() > 0) {
            array[treeno - 1][7][0] = Float.parseFloat(r81.getText().toString());
        } else
        {
            array[treeno - 1][7][0] = 0;
        }
        if(r82.getText().toString().trim().length() > 0) {
            array[treeno - 1][7][1] = Float.parseFloat(r82.getText().toString());
        } else
        {
            array[treeno - 1][7][1] = 0;
        }
        if(r83.getText().toString().trim().length() > 0) {
            array[treeno - 1][7][2] = Float.parseFloat(r83.getText().toString());
        } else
        {
            array[treeno - 1][7][2] = 0;
        }
        if(r84.getText().toString().trim().length() > 0) {
            array[treeno - 1][7][3] = Float.parseFloat(r84.getText().toString());
        } else
        {
            array[treeno - 1][7][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][7][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][7] =  (array[treeno - 1][7][0] + array[treeno - 1][7][1] + array[treeno - 1][7][2] + array[treeno - 1][7][3])*2 / len;
        }
        else
        {
            average[treeno - 1][7]=0;
        }

        // Decade 9: r91 to r94 go to array[treeno - 1][8]. The diameter goes to average[treeno -
        // 1][8], exported in column K.
        if(r91.getText().toString().trim().length() > 0) {
            array[treeno - 1][8][0] = Float.parseFloat(r91.getText().toString());
        } else
        {
            array[treeno - 1][8][0] = 0;
        }
        if(r92.getText().toString().trim().length() > 0) {
            array[treeno - 1][8][1] = Float.parseFloat(r92.getText().toString());
        } else
        {
            array[treeno - 1][8][1] = 0;
        }
        if(r93.getText().toString().trim().length() > 0) {
            array[treeno - 1][8][2] = Float.parseFloat(r93.getText().toString());
        } else
        {
            array[treeno - 1][8][2] = 0;
        }
        if(r94.getText().toString().trim().length() > 0) {
            array[treeno - 1][8][3] = Float.parseFloat(r94.getText().toString());
        } else
        {
            array[treeno - 1][8][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][8][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][8] =  (array[treeno - 1][8][0] + array[treeno - 1][8][1] + array[treeno - 1][8][2] + array[treeno - 1][8][3])*2 / len;
        }
        else
        {
            average[treeno - 1][8]=0;
        }
        // Decade 10: r101 to r104 go to array[treeno - 1][9]. The diameter goes to average[treeno
        // - 1][9], exported in column L.
        if(r101.getText().toString().trim().length() > 0) {
            array[treeno - 1][9][0] = Float.parseFloat(r101.getText().toString());
        } else
        {
            array[treeno - 1][9][0] = 0;
        }
        if(r102.getText().toString().trim().length() > 0) {
            array[treeno - 1][9][1] = Float.parseFloat(r102.getText().toString());
        } else
        {
            array[treeno - 1][9][1] = 0;
        }
        if(r103.getText().toString().trim().length() > 0) {
            array[treeno - 1][9][2] = Float.parseFloat(r103.getText().toString());
        } else
        {
            array[treeno - 1][9][2] = 0;
        }
        if(r104.getText().toString().trim().length() > 0) {
            array[treeno - 1][9][3] = Float.parseFloat(r104.getText().toString());
        } else
        {
            array[treeno - 1][9][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][9][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][9] = (array[treeno - 1][9][0] + array[treeno - 1][9][1] + array[treeno - 1][9][2] + array[treeno - 1][9][3])*2 / len;
        }
        else
        {
            average[treeno - 1][9]=0;
        }

        // Decade 11: r111 to r114 go to array[treeno - 1][10]. The diameter goes to average[treeno
        // - 1][10], exported in column M.
        if(r111.getText().toString().trim().length() > 0) {
            array[treeno - 1][10][0] = Float.parseFloat(r111.getText().toString());
        } else
        {
            array[treeno - 1][10][0] = 0;
        }
        if(r112.getText().toString().trim().length() > 0) {
            array[treeno - 1][10][1] = Float.parseFloat(r112.getText().toString());
        } else
        {
            array[treeno - 1][10][1] = 0;
        }
        if(r113.getText().toString().trim().length() > 0) {
            array[treeno - 1][10][2] = Float.parseFloat(r113.getText().toString());
        } else
        {
            array[treeno - 1][10][2] = 0;
        }
        if(r114.getText().toString().trim().length() > 0) {
            array[treeno - 1][10][3] = Float.parseFloat(r114.getText().toString());
        } else
        {
            array[treeno - 1][10][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][10][i] == 0)
            len--;
        }
        if(len!=0) {
            average[treeno - 1][10] = (array[treeno - 1][10][0] + array[treeno - 1][10][1] + array[treeno - 1][10][2] + array[treeno - 1][10][3])*2 / len;
        }
        else
        {
            average[treeno - 1][10]=0;
        }
        // Decade 12: r121 to r124 go to array[treeno - 1][11]. The diameter goes to average[treeno
        // - 1][11], exported in column N.
        if(r121.getText().toString().trim().length() > 0) {
            array[treeno - 1][11][0] = Float.parseFloat(r121.getText().toString());
        } else
        {
            array[treeno - 1][11][0] = 0;
        }
        if(r122.getText().toString().trim().length() > 0) {
            array[treeno - 1][11][1] = Float.parseFloat(r122.getText().toString());
        } else
        {
            array[treeno - 1][11][1] = 0;
        }
        if(r123.getText().toString().trim().length() > 0) {
            array[treeno - 1][11][2] = Float.parseFloat(r123.getText().toString());
        } else
        {
            array[treeno - 1][11][2] = 0;
        }
        if(r124.getText().toString().trim().length() > 0) {
            array[treeno - 1][11][3] = Float.parseFloat(r124.getText().toString());
        } else
        {
            array[treeno - 1][11][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][11][i] == 0)
            len--;
        }
        if (len != 0){
            average[treeno - 1][11] =  (array[treeno - 1][11][0] + array[treeno - 1][11][1] + array[treeno - 1][11][2] + array[treeno - 1][11][3])*2 / len;
        }
        else
        {
            average[treeno - 1][11]=0;
        }
        // Decade 13: r131 to r134 go to array[treeno - 1][12]. The diameter goes to average[treeno
        // - 1][12], exported in column O.
        if(r131.getText().toString().trim().length() > 0) {
            array[treeno - 1][12][0] = Float.parseFloat(r131.getText().toString());
        } else
        {
            array[treeno - 1][12][0] = 0;
        }
        if(r132.getText().toString().trim().length() > 0) {
            array[treeno - 1][12][1] = Float.parseFloat(r132.getText().toString());
        } else
        {
            array[treeno - 1][12][1] = 0;
        }
        if(r133.getText().toString().trim().length() > 0) {
            array[treeno - 1][12][2] = Float.parseFloat(r133.getText().toString());
        } else
        {
            array[treeno - 1][12][2] = 0;
        }
        if(r134.getText().toString().trim().length() > 0) {
            array[treeno - 1][12][3] = Float.parseFloat(r134.getText().toString());
        } else
        {
            array[treeno - 1][12][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][12][i] == 0)
            len--;
        }
        if (len != 0) {
            average[treeno - 1][12] = (array[treeno - 1][12][0] + array[treeno - 1][12][1] + array[treeno - 1][12][2] + array[treeno - 1][12][3])*2 / len;
        }
        else
        {
            average[treeno - 1][12]=0;
        }
        // Decade 14: r141 to r144 go to array[treeno - 1][13]. The diameter goes to average[treeno
        // - 1][13], exported in column P.
        if(r141.getText().toString().trim().length() > 0) {
            array[treeno - 1][13][0] = Float.parseFloat(r141.getText().toString());
        } else
        {
            array[treeno - 1][13][0] = 0;
        }
        if(r142.getText().toString().trim().length() > 0) {
            array[treeno - 1][13][1] = Float.parseFloat(r142.getText().toString());
        } else
        {
            array[treeno - 1][13][1] = 0;
        }
        if(r143.getText().toString().trim().length() > 0) {
            array[treeno - 1][13][2] = Float.parseFloat(r143.getText().toString());
        } else
        {
            array[treeno - 1][13][2] = 0;
        }
        if(r144.getText().toString().trim().length() > 0) {
            array[treeno - 1][13][3] = Float.parseFloat(r144.getText().toString());
        } else
        {
            array[treeno - 1][13][3] = 0;
        }                len = 4;
        // The count was reset to 4 just above, on the same line as the closing brace, as in every
        // other decade. Without that reset the count would carry over from decade 13.
        for (i=0;i<4;i++)
        {if(array[treeno - 1][13][i] == 0)
            len--;
        }
        if (len!=0)
         {average[treeno - 1][13] =  (array[treeno - 1][13][0] + array[treeno - 1][13][1] + array[treeno - 1][13][2] + array[treeno - 1][13][3])*2 / len;

        }
        else

        {
           average[treeno - 1][13]=0;
        }
        // Decade 15: r151 to r154 go to array[treeno - 1][14]. The diameter goes to average[treeno
        // - 1][14], exported in column Q.
        if(r151.getText().toString().trim().length() > 0) {
            array[treeno - 1][14][0] = Float.parseFloat(r151.getText().toString());
        } else
        {
            array[treeno - 1][14][0] = 0;
        }
        if(r152.getText().toString().trim().length() > 0) {
            array[treeno - 1][14][1] = Float.parseFloat(r152.getText().toString());
        } else
        {
            array[treeno - 1][14][1] = 0;
        }
        if(r153.getText().toString().trim().length() > 0) {
            array[treeno - 1][14][2] = Float.parseFloat(r153.getText().toString());
        } else
        {
            array[treeno - 1][14][2] = 0;
        }
        if(r154.getText().toString().trim().length() > 0) {
            array[treeno - 1][14][3] = Float.parseFloat(r154.getText().toString());
        } else
        {
            array[treeno - 1][14][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][14][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][14] = (array[treeno - 1][14][0] + array[treeno - 1][14][1] + array[treeno - 1][14][2] + array[treeno - 1][14][3])*2 / len;

        }
        else

        {
            average[treeno - 1][14]=0;
        }
        // Decade 16: r161 to r164 go to array[treeno - 1][15]. The diameter goes to average[treeno
        // - 1][15], exported in column R.
        if(r161.getText().toString().trim().length() > 0) {
            array[treeno - 1][15][0] = Float.parseFloat(r161.getText().toString());
        } else
        {
            array[treeno - 1][15][0] = 0;
        }
        if(r162.getText().toString().trim().length() > 0) {
            array[treeno - 1][15][1] = Float.parseFloat(r162.getText().toString());
        } else
        {
            array[treeno - 1][15][1] = 0;
        }
        if(r163.getText().toString().trim().length() > 0) {
            array[treeno - 1][15][2] = Float.parseFloat(r163.getText().toString());
        } else
        {
            array[treeno - 1][15][2] = 0;
        }
        if(r164.getText().toString().trim().length() > 0) {
            array[treeno - 1][15][3] = Float.parseFloat(r164.getText().toString());
        } else
        {
            array[treeno - 1][15][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][15][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][15] =  (array[treeno - 1][15][0] + array[treeno - 1][15][1] + array[treeno - 1][15][2] + array[treeno - 1][15][3])*2 / len;

        }
        else

        {
            average[treeno - 1][15]=0;
        }
        // Decade 17: r171 to r174 go to array[treeno - 1][16]. The diameter goes to average[treeno
        // - 1][16], exported in column S.
        if(r171.getText().toString().trim().length() > 0) {
            array[treeno - 1][16][0] = Float.parseFloat(r171.getText().toString());
        } else
        {
            array[treeno - 1][16][0] = 0;
        }
        if(r172.getText().toString().trim().length() > 0) {
            array[treeno - 1][16][1] = Float.parseFloat(r172.getText().toString());
        } else
        {
            array[treeno - 1][16][1] = 0;
        }
        if(r173.getText().toString().trim().length() > 0) {
            array[treeno - 1][16][2] = Float.parseFloat(r173.getText().toString());
        } else
        {
            array[treeno - 1][16][2] = 0;
        }
        if(r174.getText().toString().trim().length() > 0) {
            array[treeno - 1][16][3] = Float.parseFloat(r174.getText().toString());
        } else
        {
            array[treeno - 1][16][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][16][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][16] = (array[treeno - 1][16][0] + array[treeno - 1][16][1] + array[treeno - 1][16][2] + array[treeno - 1][16][3])*2  / len;

        }
        else

        {
            average[treeno - 1][16]=0;
        }
        // Decade 18: r181 to r184 go to array[treeno - 1][17]. The diameter goes to average[treeno
        // - 1][17], exported in column T.
        if(r181.getText().toString().trim().length() > 0) {
            array[treeno - 1][17][0] = Float.parseFloat(r181.getText().toString());
        } else
        {
            array[treeno - 1][17][0] = 0;
        }
        if(r182.getText().toString().trim().length() > 0) {
            array[treeno - 1][17][1] = Float.parseFloat(r182.getText().toString());
        } else
        {
            array[treeno - 1][17][1] = 0;
        }
        if(r183.getText().toString().trim().length() > 0) {
            array[treeno - 1][17][2] = Float.parseFloat(r183.getText().toString());
        } else
        {
            array[treeno - 1][17][2] = 0;
        }
        if(r184.getText().toString().trim().length() > 0) {
            array[treeno - 1][17][3] = Float.parseFloat(r184.getText().toString());
        } else
        {
            array[treeno - 1][17][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][17][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][17] = (array[treeno - 1][17][0] + array[treeno - 1][17][1] + array[treeno - 1][17][2] + array[treeno - 1][17][3])*2 / len;

        }
        else

        {
            average[treeno - 1][17]=0;
        }
        // Decade 19: r191 to r194 go to array[treeno - 1][18]. The diameter goes to average[treeno
        // - 1][18], exported in column U.
        if(r191.getText().toString().trim().length() > 0) {
            array[treeno - 1][18][0] = Float.parseFloat(r191.getText().toString());
        } else
        {
            array[treeno - 1][18][0] = 0;
        }
        if(r192.getText().toString().trim().length() > 0) {
            array[treeno - 1][18][1] = Float.parseFloat(r192.getText().toString());
        } else
        {
            array[treeno - 1][18][1] = 0;
        }
        if(r193.getText().toString().trim().length() > 0) {
            array[treeno - 1][18][2] = Float.parseFloat(r193.getText().toString());
        } else
        {
            array[treeno - 1][18][2] = 0;
        }
        if(r194.getText().toString().trim().length() > 0) {
            array[treeno - 1][18][3] = Float.parseFloat(r194.getText().toString());
        } else
        {
            array[treeno - 1][18][3] = 0;
        }
        len = 4;
        for (i = 0; i < 4; i++) {
            if (array[treeno - 1][18][i] == 0)
                len--;
        }
        if (len != 0){
            average[treeno - 1][18] = (array[treeno - 1][18][0] + array[treeno - 1][18][1] + array[treeno - 1][18][2] + array[treeno - 1][18][3])*2 / len;
        }
        else
            {
                average[treeno - 1][18]=0;
            }

        // Decade 20: r201 to r204 go to array[treeno - 1][19]. The diameter goes to average[treeno
        // - 1][19], exported in column V.
        if(r201.getText().toString().trim().length() > 0) {
            array[treeno - 1][19][0] = Float.parseFloat(r201.getText().toString());
        } else
        {
            array[treeno - 1][19][0] = 0;
        }
        if(r202.getText().toString().trim().length() > 0) {
            array[treeno - 1][19][1] = Float.parseFloat(r202.getText().toString());
        } else
        {
           array[treeno - 1][19][1] = 0;
        }
        if(r203.getText().toString().trim().length() > 0) {
            array[treeno - 1][19][2] = Float.parseFloat(r203.getText().toString());
        } else
        {
            array[treeno - 1][19][2] = 0;
        }
        if(r204.getText().toString().trim().length() > 0) {
            array[treeno - 1][19][3] = Float.parseFloat(r204.getText().toString());
        } else
        {
            array[treeno - 1][19][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][19][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][19] =(array[treeno - 1][19][0] + array[treeno - 1][19][1] + array[treeno - 1][19][2] + array[treeno - 1][19][3])*2 / len;

        }
        else

        {
            average[treeno - 1][19]=0;
        }
        // Decade 21: r211 to r214 go to array[treeno - 1][20]. The diameter goes to average[treeno
        // - 1][20], exported in column W.
        if(r211.getText().toString().trim().length() > 0) {
            array[treeno - 1][20][0] = Float.parseFloat(r211.getText().toString());
        } else
        {
            array[treeno - 1][20][0] = 0;
        }
        if(r212.getText().toString().trim().length() > 0) {
            array[treeno - 1][20][1] = Float.parseFloat(r212.getText().toString());
        } else
        {
            array[treeno - 1][20][1] = 0;
        }
        if(r213.getText().toString().trim().length() > 0) {
            array[treeno - 1][20][2] = Float.parseFloat(r213.getText().toString());
        } else
        {
            array[treeno - 1][20][2] = 0;
        }
        if(r214.getText().toString().trim().length() > 0) {
            array[treeno - 1][20][3] = Float.parseFloat(r214.getText().toString());
        } else
        {
            array[treeno - 1][20][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][20][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][20] = (array[treeno - 1][20][0] + array[treeno - 1][20][1] + array[treeno - 1][20][2] + array[treeno - 1][20][3])*2 / len;

        }
        else

        {
            average[treeno - 1][20]=0;
        }
        // Decade 22: r221 to r224 go to array[treeno - 1][21]. The diameter goes to average[treeno
        // - 1][21], exported in column X.
        if(r221.getText().toString().trim().length() > 0) {
            array[treeno - 1][21][0] = Float.parseFloat(r221.getText().toString());
        } else
        {
            array[treeno - 1][21][0] = 0;
        }
        if(r222.getText().toString().trim().length() > 0) {
            array[treeno - 1][21][1] = Float.parseFloat(r222.getText().toString());
        } else
        {
            array[treeno - 1][21][1] = 0;
        }
        if(r223.getText().toString().trim().length() > 0) {
            array[treeno - 1][21][2] = Float.parseFloat(r223.getText().toString());
        } else
        {
            array[treeno - 1][21][2] = 0;
        }
        if(r224.getText().toString().trim().length() > 0) {
            array[treeno - 1][21][3] = Float.parseFloat(r224.getText().toString());
        } else
        {
            array[treeno - 1][21][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][21][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][21] = (array[treeno - 1][21][0] + array[treeno - 1][21][1] + array[treeno - 1][21][2] + array[treeno - 1][21][3])*2 / len;

        }
        else

        {
            average[treeno - 1][21]=0;
        }
        // Decade 23: r231 to r234 go to array[treeno - 1][22]. The diameter goes to average[treeno
        // - 1][22], exported in column Y.
        if(r231.getText().toString().trim().length() > 0) {
            array[treeno - 1][22][0] = Float.parseFloat(r231.getText().toString());
        } else
        {
            array[treeno - 1][22][0] = 0;
        }
        if(r232.getText().toString().trim().length() > 0) {
            array[treeno - 1][22][1] = Float.parseFloat(r232.getText().toString());
        } else
        {
            array[treeno - 1][22][1] = 0;
        }
        if(r233.getText().toString().trim().length() > 0) {
            array[treeno - 1][22][2] = Float.parseFloat(r233.getText().toString());
        } else
        {
            array[treeno - 1][22][2] = 0;
        }
        if(r234.getText().toString().trim().length() > 0) {
            array[treeno - 1][22][3] = Float.parseFloat(r234.getText().toString());
        } else
        {
            array[treeno - 1][22][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][22][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][22] = (array[treeno - 1][22][0] + array[treeno - 1][22][1] + array[treeno - 1][22][2] + array[treeno - 1][22][3])*2 / len;

        }
        else

        {
            average[treeno - 1][22]=0;
        }
        // Decade 24: r241 to r244 go to array[treeno - 1][23]. The diameter goes to average[treeno
        // - 1][23], exported in column Z.
        if(r241.getText().toString().trim().length() > 0) {
            array[treeno - 1][23][0] = Float.parseFloat(r241.getText().toString());
        } else
        {
            array[treeno - 1][23][0] = 0;
        }
        if(r242.getText().toString().trim().length() > 0) {
            array[treeno - 1][23][1] = Float.parseFloat(r242.getText().toString());
        } else
        {
            array[treeno - 1][23][1] = 0;
        }
        if(r243.getText().toString().trim().length() > 0) {
            array[treeno - 1][23][2] = Float.parseFloat(r243.getText().toString());
        } else
        {
            array[treeno - 1][23][2] = 0;
        }
        if(r244.getText().toString().trim().length() > 0) {
            array[treeno - 1][23][3] = Float.parseFloat(r244.getText().toString());
        } else
        {
            array[treeno - 1][23][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][23][i] == 0)
            len--;
        }
        if (len!=0)
        {average[treeno - 1][23] = (array[treeno - 1][23][0] + array[treeno - 1][23][1] + array[treeno - 1][23][2] + array[treeno - 1][23][3])*2 / len;

        }
        else

        {
            average[treeno - 1][23]=0;
        }
        // Decade 25, the last: r251 to r254 go to array[treeno - 1][24]. The diameter goes to
        // average[treeno - 1][24], exported in column AA, the end of the merged heading.
        if(r251.getText().toString().trim().length() > 0) {
            array[treeno - 1][24][0] = Float.parseFloat(r251.getText().toString());
        } else
        {
            array[treeno - 1][24][0] = 0;
        }
        if(r252.getText().toString().trim().length() > 0) {
            array[treeno - 1][24][1] = Float.parseFloat(r252.getText().toString());
        } else
        {
            array[treeno - 1][24][1] = 0;
        }
        if(r253.getText().toString().trim().length() > 0) {
            array[treeno - 1][24][2] = Float.parseFloat(r253.getText().toString());
        } else
        {
            array[treeno - 1][24][2] = 0;
        }
        if(r254.getText().toString().trim().length() > 0) {
            array[treeno - 1][24][3] = Float.parseFloat(r254.getText().toString());
        } else
        {
            array[treeno - 1][24][3] = 0;
        }
        len = 4;
        for (i=0;i<4;i++)
        {if(array[treeno - 1][24][i] == 0)
            len--;
        }
        // Example with a typed 0 and a negative value: 0, -2, 6 and 8 give len 3, and (0 - 2 + 6 +
        // 8) * 2 / 3 = 24 / 3 = 8.
        if (len!=0)
        {average[treeno - 1][24] = (array[treeno - 1][24][0] + array[treeno - 1][24][1] + array[treeno - 1][24][2] + array[treeno - 1][24][3])*2 / len;

        }
        else

        {
            average[treeno - 1][24]=0;
        }


        // Clear all input fields for the next tree
        ViewGroup parent = (ViewGroup) findViewById(R.id.Scroll);
        // Only direct children of the Scroll container are visited. An EditText nested inside
        // another layout within it is not reached by this loop.
        int count = parent.getChildCount();
        for (i=0; i<count; i++)
        {
            View view = parent.getChildAt(i);
            if (view instanceof EditText)
                ((EditText)view).setText("");
        }

        i=0;
        // The tree number and stump height fields are cleared through their own containers, Tn and
        // Sh, in the same one-level way.
        ViewGroup parent1 = (ViewGroup) findViewById(R.id.Tn);
        int count1 = parent1.getChildCount();
        for (i=0; i<count1; i++)
        {
            View view1 = parent1.getChildAt(i);
            if (view1 instanceof EditText)
                ((EditText)view1).setText("");
        }
        i=0;
        ViewGroup parent2 = (ViewGroup) findViewById(R.id.Sh);
        count1 = parent2.getChildCount();
        for (i=0; i<count1; i++)
        {
            View view1 = parent2.getChildAt(i);
            if (view1 instanceof EditText)
                ((EditText)view1).setText("");
        }
        // Reached only when every radius has parsed, so the toast follows a complete write of this
        // tree's array and average rows.
        Toast.makeText(getApplicationContext(),"Data Submitted", Toast.LENGTH_SHORT).show();
        // treeNo is asked for focus last, so the cursor ends in the tree number field, ready for
        // the next tree.
        r11.requestFocus();
        treeNo.requestFocus();
    }



    /**
     * Builds a new workbook from average alone and writes it to the same path on every call. Row 1
     * holds Tree No., Stump Height and a merged decadal-diameters banner. Row 2 holds the Decade 1
     * to Decade 25 labels, and rows 3 to 12 hold one tree each. The warning suppression covers the
     * ignored result of mkdirs.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public void writeexcelFile() {

        // HSSFWorkbook produces the binary .xls format. wb is declared as the general Workbook
        // type, which is why the styles, rows and cells below are cast to their HSSF classes.
        Workbook wb = new HSSFWorkbook();
        HSSFCellStyle heading_style = (HSSFCellStyle) wb.createCellStyle();

        // Creating style for the heading row and adding it to the workbook
        heading_style.setFillForegroundColor(IndexedColors.LIME.getIndex());
        // The lime foreground colour only shows with a fill pattern set, so SOLID_FOREGROUND is
        // needed for the heading background.
        heading_style.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
        heading_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        heading_style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        heading_style.setBorderBottom(HSSFCellStyle.BORDER_THICK);
        heading_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        heading_style.setBorderTop(HSSFCellStyle.BORDER_THICK);
        heading_style.setTopBorderColor(IndexedColors.BLACK.getIndex());
        heading_style.setBorderLeft(HSSFCellStyle.BORDER_THICK);
        heading_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        heading_style.setBorderRight(HSSFCellStyle.BORDER_THICK);
        heading_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

        // Content cells get thick left, right and bottom borders but no top border. The visible
        // top edge of each content cell comes from the bottom border of the cell above it.
        HSSFCellStyle content_style = (HSSFCellStyle) wb.createCellStyle();

        // Creating style for the data content and adding it to the workbook
        content_style.setAlignment(HSSFCellStyle.ALIGN_CENTER);
        content_style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
        content_style.setBorderBottom(HSSFCellStyle.BORDER_THICK);
        content_style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
        content_style.setBorderLeft(HSSFCellStyle.BORDER_THICK);
        content_style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
        content_style.setBorderRight(HSSFCellStyle.BORDER_THICK);
        content_style.setRightBorderColor(IndexedColors.BLACK.getIndex());

        // The workbook gets this one sheet named StumpData.
        Sheet sheet=wb.createSheet("StumpData");

        HSSFRow heading_row = (HSSFRow) sheet.createRow(0);

        // A1:A2 and B1:B2 let Tree No. and Stump Height span both heading rows. C1:AA1 covers
        // zero-based columns 2 to 26, exactly the 25 decade columns.
        sheet.addMergedRegion(CellRangeAddress.valueOf("A1:A2"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("B1:B2"));
        sheet.addMergedRegion(CellRangeAddress.valueOf("C1:AA1"));

        //Creating Tree no. heading and adding it to stump data sheet
        HSSFCell tree_no_heading = heading_row.createCell(0);
        tree_no_heading.setCellValue("Tree No.");
        tree_no_heading.setCellStyle(heading_style);

        //Creating Stump Height heading and adding it to stump data sheet
        HSSFCell stump_ht_heading = heading_row.createCell(1);
        stump_ht_heading.setCellValue("Stump Height (cm)");
        stump_ht_heading.setCellStyle(heading_style);

        //Creating Decadal Diameters heading and adding it to stump data sheet
        HSSFCell Decadal_dia_heading = heading_row.createCell(2);
        Decadal_dia_heading.setCellValue("Decadal diameters in cm");
        Decadal_dia_heading.setCellStyle(heading_style);

        // Row index 1 is the second sheet row. Its cells in columns A and B are not created,
        // because the merges above cover them.
        HSSFRow sub_heading_row = (HSSFRow) sheet.createRow(1);

        //Creating 25 Decadal Diameters sub headings and adding them to stump data sheet
        for (i=1; i<26 ;i++){

            // Example: i = 1 writes Decade 1 into column index 2, which is column C. i = 25 writes
            // Decade 25 into index 26, which is column AA.
            HSSFCell Decadal_dia_sub_heading = sub_heading_row.createCell(i+1);
            Decadal_dia_sub_heading.setCellValue("Decade "+String.valueOf(i));
            Decadal_dia_sub_heading.setCellStyle(heading_style);
        }

        // All ten trees are written whether or not they were submitted. An unsubmitted tree
        // appears with its number, a stump height of 0 and no diameter cells.
        for (int k=0; k<10; k++){

            // Tree k + 1 goes to zero-based sheet row k + 2. Tree 1 is therefore spreadsheet row 3
            // and tree 10 is row 12, below the two heading rows.
            HSSFRow content_row = (HSSFRow) sheet.createRow(k+2);

            HSSFCell tree_no = content_row.createCell(0);
            tree_no.setCellValue(k+1);
            tree_no.setCellStyle(content_style);

            HSSFCell stump_ht = content_row.createCell(1);
            // Index 25 of each average row holds the stump height stored by the Submit dialog.
            stump_ht.setCellValue(average[k][25]);
            stump_ht.setCellStyle(content_style);

            for (i=0; i<25; i++){

                // A diameter of 0 means no radius was given for that decade, so no cell is created
                // and it shows blank rather than 0. A tree with only decades 1 to 18 filled has
                // cells C to T only.
                if (average[k][i]!=0) {
                    HSSFCell content_cell = content_row.createCell(i + 2, HSSFCell.CELL_TYPE_NUMERIC);
                    content_cell.setCellValue(average[k][i]);
                    content_cell.setCellStyle(content_style);
                }
            }
        }

        // Write the output to a file
        String file;
        // The Mensuration folder is placed under the shared external storage root returned by
        // Environment, not in app-private storage.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/Mensuration");
        // mkdirs returns false when the folder already exists, and that result is ignored. If the
        // folder cannot be created, that shows up later as the write error below.
        myDir.mkdirs();

        // The excel file is placed in the Mensuration folder in external storage
        file = getString(R.string.Write_filename);
        // The name comes from the Write_filename string resource. The path is therefore the same
        // on every Conclude, and each export replaces the previous file.
        File xlf= new File(myDir, file );

        FileOutputStream os = null;
        // A write failure is logged and shown in a toast, and Conclude still moves on to
        // SeedlingData.
        try {
            // FileOutputStream truncates any existing file, and wb.write streams the whole
            // workbook in one call.
            os = new FileOutputStream(xlf);
            wb.write(os);
            // Success is logged at warning level under the FileUtils tag, the same tag the
            // failures use.
            Log.w("FileUtils", "Writing file" + xlf);
        } catch (IOException e) {
            Log.w("FileUtils", "Error writing " + xlf, e);
            Toast.makeText(getApplicationContext(), "Error writing " + xlf, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Any exception other than an IOException gets the same toast but a different log
            // message.
            Log.w("FileUtils", "Failed to save file", e);
            Toast.makeText(getApplicationContext(), "Error writing " + xlf, Toast.LENGTH_LONG).show();
        } finally {
            // Flush and close are attempted whatever happened above. Any exception they raise is
            // swallowed, so this cleanup never throws out of writeexcelFile.
            try {
                if (null != os)
                    os.flush();
                os.close();
            } catch (Exception ex) {

            }
        }
        // Ask the media scanner to scan the written file
        MediaScannerConnection.scanFile(this,new String[]{xlf.toString() },
                null,null);

    }

    /**
     * Replaces the default back action with a confirmation. array and average exist only in this
     * activity's fields, so choosing Yes discards everything entered. A file already written by
     * Conclude stays on storage.
     */
    @Override
    public void onBackPressed(){
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Closing Stump Analysis")
                .setMessage("Are you sure you want to go back? This will ERASE ALL THE DATA")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish closes this screen. Choosing No only dismisses the dialog, and
                        // data entry continues with all rows intact.
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();

    }


}
