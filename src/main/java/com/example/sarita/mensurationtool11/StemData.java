package com.example.sarita.mensurationtool11;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class StemData extends AppCompatActivity {
	Button nextSection, nextTree, concludeStem;
	EditText sectNo, sectionlength, obd, ubd, tr, str1, str2, str3, str4, str5, str6, str7, str8, str9, str10, str11, str12, str13, str14, str15;

	int sectionno;		//number of the section currently being entered
	int treeno=1;

	public float[][] decdia=new float[15][15];		//decadal diameter of a tree for every section
	/**
	 * Column 0 holds the section height. Columns 1 to 15 hold decades, with the highest decade
	 * first.
	 */
	public float[][] avg_decdia_final=new float[15][16];		//averaged decadal diameter for n trees for 15 sections, section column, and age, respectively
	public float[][] avg_decdia=new float[15][15];		//averaged decadal diameter for n trees for 15 sections and 15 decades, respectively
	public float[][] otherdata=new float[15][4];		//to store misc data apart from decadal diameter of a tree for every section
	public float[][] barkdata=new float[9][3];		//to store values in form of dBH and dub, per diameter class
	/**
	 * Column 0 holds the section height and column 1 the averaged age.
	 */
	public double[][] agedata=new double[15][2];		//to store values of sectionheight and age
	/**
	 * Counts, for each section, the trees that did not add to the age average.
	 */
	public int[] agedatazerocounter=new int[15];

	public int[][] decdiazerocounter=new int[15][15];		//counter to keep check on zeroes present in current decdia for every section, for every tree (2D)
	public int[] diaclasscounter=new int[9];				//counter for entries inside a dia class for averaging

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stem_data);

		nextSection=(Button)findViewById(R.id.nextSection);
		nextTree=(Button)findViewById(R.id.nextTree);
		concludeStem=(Button)findViewById(R.id.concludeStem);

		sectNo=(EditText)findViewById(R.id.sectno);

		sectionlength=(EditText)findViewById(R.id.sectionlength);
		obd=(EditText)findViewById(R.id.obd);
		ubd=(EditText)findViewById(R.id.ubd);
		tr=(EditText)findViewById(R.id.tr);

		str1=(EditText)findViewById(R.id.str1);
		str2=(EditText)findViewById(R.id.str2);
		str3=(EditText)findViewById(R.id.str3);
		str4=(EditText)findViewById(R.id.str4);
		str5=(EditText)findViewById(R.id.str5);
		str6=(EditText)findViewById(R.id.str6);
		str7=(EditText)findViewById(R.id.str7);
		str8=(EditText)findViewById(R.id.str8);
		str9=(EditText)findViewById(R.id.str9);
		str10=(EditText)findViewById(R.id.str10);
		str11=(EditText)findViewById(R.id.str11);
		str12=(EditText)findViewById(R.id.str12);
		str13=(EditText)findViewById(R.id.str13);
		str14=(EditText)findViewById(R.id.str14);
		str15=(EditText)findViewById(R.id.str15);


		nextSection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text that is no number, such as a lone ".", is refused with a toast.
				try {
				if (sectNo.getText().toString().trim().length()>0)
				{
					sectionno=Integer.parseInt(sectNo.getText().toString());
					// Section numbers 1 to 15 map to rows 0 to 14.
					if(sectionno>=1 && sectionno<=15)
					{
						// Section length is optional. Overbark diameter, underbark diameter and
						// rings are required in that order, and the section is stored only when
						// all three are present.
						if (sectionlength.getText().toString().trim().length()>0)
							otherdata[sectionno-1][0]=Float.parseFloat(sectionlength.getText().toString());
						if (obd.getText().toString().trim().length()>0)
						{
							otherdata[sectionno-1][1]=Float.parseFloat(obd.getText().toString());
							if (ubd.getText().toString().trim().length()>0)
							{
								otherdata[sectionno-1][2]=Float.parseFloat(ubd.getText().toString());
								if (tr.getText().toString().trim().length()>0)
								{
									otherdata[sectionno-1][3]=Float.parseFloat(tr.getText().toString());
									// Section 1's rings give the highest decade, and the 15 decade
									// columns hold at most 159 rings.
									if (otherdata[0][3]>=160)
									{
										otherdata[0][3]=0;
										Toast.makeText(getApplicationContext(), "Please Enter Total no of Rings in Section 1 below 160", Toast.LENGTH_SHORT).show();
										return;
									}
									submitcurrentsection();		//function for filling decdia array for respective fields of a tree and section

									//Average of data per bark dia class
									preparebarkdata();

									Toast.makeText(getApplicationContext(), "Please Enter data for Next Section", Toast.LENGTH_SHORT).show();
								}
								else
								{
									Toast.makeText(getApplicationContext(), "Please Enter Total no of Rings in Current Section", Toast.LENGTH_SHORT).show();
								}
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Please Enter Underbark Diameter of Current Section in cm", Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Please Enter Overbark Diameter of Current Section in cm", Toast.LENGTH_SHORT).show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Please Enter value of Current Section No between 1 to 15", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Enter the Current Section No", Toast.LENGTH_SHORT).show();
				}
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(), "Please Enter numbers only", Toast.LENGTH_SHORT).show();
				}
			}
		});

		nextTree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// A non-empty field means a section was typed but never submitted. Submitting a
				// section clears these fields.
				if (sectNo.getText().toString().trim().length()>0||obd.getText().toString().trim().length()>0||ubd.getText().toString().trim().length()>0||tr.getText().toString().trim().length()>0)
					Toast.makeText(getApplicationContext(), "Please click on 'Next Section' before moving to next tree", Toast.LENGTH_SHORT).show();
				else
				{
					new AlertDialog.Builder(v.getContext())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Moving to Next Tree")
							.setMessage("Have you filled data for all the sections of the current tree?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// A tree whose section 1 was not entered still holds the
									// Conclude mark, which is no diameter.
									if (decdia[0][0]==15000)
										decdia[0][0]=0;
									//Average of decadal data for treeno-th tree
									averagingdecadaldata();

									//prepare data for approximate age
									prepareagedata();

									treeno++;
									// The next tree starts from empty sections, so a shorter tree
									// keeps none of this tree's upper sections.
									decdia=new float[15][15];
									otherdata=new float[15][4];
									// Marks that the current tree was closed with Next Tree;
									// Conclude checks for this value. Submitting data for section
									// 1 of the next tree rewrites or zeroes decdia[0][0], so the
									// mark is cleared.
									decdia[0][0]=15000;
									Toast.makeText(getApplicationContext(), "Please start filling data for the new tree", Toast.LENGTH_SHORT).show();
								}
							})
							.setNegativeButton("No", null)
							.show();
				}
			}
		});

		concludeStem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (sectNo.getText().toString().trim().length()>0||obd.getText().toString().trim().length()>0||ubd.getText().toString().trim().length()>0||tr.getText().toString().trim().length()>0)
					Toast.makeText(getApplicationContext(), "Please click on 'Next Section' before concluding Stem Analysis", Toast.LENGTH_SHORT).show();
				else {
					// Conclude goes ahead only after Next Tree has folded the last tree into the
					// averages. Any section submitted after that clears the mark, so Next Tree has
					// to be pressed again.
					if (decdia[0][0]!=15000)
						Toast.makeText(getApplicationContext(), "Please click on 'Next Tree' before concluding Stem Analysis", Toast.LENGTH_SHORT).show();

					else {
						new AlertDialog.Builder(v.getContext())
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle("Submitting Data of Trees")
								.setMessage("Are you sure you want to Move to Seedling Analysis?")
								.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										//Final Data concluding for decadal data
										concludedecdata();

										//Final Data concluding for age
										concludeagedata();


										Intent switch3=new Intent(v.getContext(), SeedlingfromStemData.class);
										Bundle c=new Bundle();

										//Passing Age to child activity
										c.putSerializable("Age", agedata);
										//Passing Decadal dia to child activity
										c.putSerializable("DecadalDia", avg_decdia_final);
										//Passing Bark data to child activity
										c.putSerializable("Barkdata", barkdata);
										switch3.putExtras(c);
										startActivityForResult(switch3, 0);
									}
								})
								.setNegativeButton("No", null)
								.show();
					}
				}
			}
		});
	}

	/////////////////////////	FUNCTION to fill empty value of decadal data of a tree for a particular section	////////////////////////
	public void submitcurrentsection()
	{
		//Counter for highest valued decade in a tree
		double decade = Math.floor((otherdata[0][3])/10);
		// fixdecade must stay at or below 15 to keep every index inside the 15 columns, so section
		// 1 may hold at most 159 rings, which Next Section checks.
		int fixdecade=(int) decade;
		System.out.println("Highest Decade for Current Tree: "+fixdecade);

		//takes care of Decades above fixdecade, i.e. redundant decades, if any given from previous/mistaken forms
		for (int i=fixdecade;i<15;i++)
			decdia[sectionno-1][i]=0;

		// str1 is the most recent decade and goes to the highest column, str2 to the next column
		// down, and so on. With fixdecade 4, str1 goes to column 3 and str4 to column 0, and str5
		// to str15 are ignored. Every entry is doubled before it is stored, and a blank field
		// stores 0.
		if (fixdecade-1>=0)
		{
			if (str1.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-1]=Float.parseFloat(str1.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-1]=0;
		}

		if (fixdecade-2>=0)
		{
			if (str2.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-2]=Float.parseFloat(str2.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-2]=0;
		}

		if (fixdecade-3>=0)
		{
			if (str3.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-3]=Float.parseFloat(str3.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-3]=0;
		}

		if (fixdecade-4>=0)
		{
			if (str4.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-4]=Float.parseFloat(str4.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-4]=0;
		}

		if (fixdecade-5>=0)
		{
			if (str5.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-5]=Float.parseFloat(str5.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-5]=0;
		}

		if (fixdecade-6>=0)
		{
			if (str6.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-6]=Float.parseFloat(str6.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-6]=0;
		}

		if (fixdecade-7>=0)
		{
			if (str7.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-7]=Float.parseFloat(str7.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-7]=0;
		}

		if (fixdecade-8>=0)
		{
			if (str8.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-8]=Float.parseFloat(str8.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-8]=0;
		}

		if (fixdecade-9>=0)
		{
			if (str9.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-9]=Float.parseFloat(str9.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-9]=0;
		}

		if (fixdecade-10>=0)
		{
			if (str10.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-10]=Float.parseFloat(str10.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-10]=0;
		}

		if (fixdecade-11>=0)
		{
			if (str11.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-11]=Float.parseFloat(str11.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-11]=0;
		}

		if (fixdecade-12>=0)
		{
			if (str12.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-12]=Float.parseFloat(str12.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-12]=0;
		}

		if (fixdecade-13>=0)
		{
			if (str13.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-13]=Float.parseFloat(str13.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-13]=0;
		}

		if (fixdecade-14>=0)
		{
			if (str14.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-14]=Float.parseFloat(str14.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-14]=0;
		}

		if (fixdecade-15>=0)
		{
			if (str15.getText().toString().trim().length()>0)
				decdia[sectionno-1][fixdecade-15]=Float.parseFloat(str15.getText().toString())*2;
			else
				decdia[sectionno-1][fixdecade-15]=0;
		}


		// Code to clear out all edittext which were initially having values after a section is submitted
		ViewGroup Sc= (ViewGroup) findViewById(R.id.relativeLayoutRadius);
		// Clears every EditText in both layouts. This empties sectNo, obd, ubd and tr, which Next
		// Tree and Conclude test to detect an unsubmitted section.
		int count = Sc.getChildCount();
		for (int i=0;i < count; i++)
		{
			View view = Sc.getChildAt(i);
			if (view instanceof EditText)
			{
				((EditText) view).setText("");
			}
		}

		ViewGroup Otherdata= (ViewGroup) findViewById(R.id.relativeLayout11Stem);
		int count1 = Otherdata.getChildCount();
		for (int i=0;i < count1; i++)
		{
			View view = Otherdata.getChildAt(i);
			if (view instanceof EditText)
			{
				((EditText) view).setText("");
			}
		}

		Toast.makeText(getApplicationContext(), "Data Submitted for Current Section", Toast.LENGTH_SHORT).show();
		str1.requestFocus();
		// Focus ends on the section number field so the next section starts there.
		sectNo.requestFocus();
	}


	//	Function to concactenate/average the below bark diameter data
	public void averagingdecadaldata()
	{
		for (int i=0;i<15;i++)
		{
			for (int j=0;j<15;j++)
			{
				// The first tree copies its values straight in, zeros included.
				if (treeno==1)
					avg_decdia[i][j]=decdia[i][j];

				else
				{
					// These four checks run in sequence on the same cell, so a cell set by the
					// third check is not averaged again in this pass.
					if (avg_decdia[i][j] != 0 && decdia[i][j]!=0)
					{
						// Running mean that skips zero entries. The counter holds how many trees
						// did not add to this cell. For example, if tree 2 was 0 and tree 3 is c,
						// the result is (a*(3-1-1)+c)/(3-1) = (a+c)/2.
						avg_decdia[i][j] =  (avg_decdia[i][j]*(treeno-1-decdiazerocounter[i][j])+decdia[i][j])/(treeno-decdiazerocounter[i][j]);
					}
					if (avg_decdia[i][j] != 0 && decdia[i][j]==0)
					{
						decdiazerocounter[i][j]++;
					}
					// The first nonzero value arrives after earlier zeros. The cell takes that
					// value and the counter holds the treeno-1 trees before it, so that later
					// means divide by the right count.
					if (avg_decdia[i][j] == 0 && decdia[i][j]!=0)
					{
						avg_decdia[i][j] = decdia[i][j];
						decdiazerocounter[i][j]=treeno-1;
					}
					if (avg_decdia[i][j] == 0 && decdia[i][j]==0)
					{
						avg_decdia[i][j] = 0;
					}
				}
			}
		}

	}


	//	Function to finalize concactenated decadal diameter
	public void concludedecdata()
	{
		// Both limits start at 14, so that value is kept when an entire run is nonzero.
		int flag_highest_decade=14, flag_highest_section=14;	//initializing counter with max value so avoiding any intreference due to 0
		int p=0,q=0,x=0,y=1,z=0,s=0;

		// The highest decade is the last column of the first unbroken nonzero run in section 1.
		// The highest section is then the last row of the unbroken nonzero run in that column.
		while (p<15)
		{
			if (avg_decdia[0][p]==0)
				break;
			else 
				flag_highest_decade=p;
			p++;
		}

		while (q<15)
		{
			if (avg_decdia[q][flag_highest_decade]==0)
				break;
			else 
				flag_highest_section=q;
			q++;
		}

		for (x=0;x<=flag_highest_section;x++)
		{
			for (y=1;y<=flag_highest_decade+1;y++)
				avg_decdia_final[x][y]=avg_decdia[x][flag_highest_decade-y+1];
		}

		//Approximate H for first two entries and hence approximate age
		avg_decdia_final[0][0]= (float) 1.37;
		// Section heights are 1.37, then 4.24, then 3 more for each further section. For example,
		// the third section is at 7.24. Rows past the highest section get height 0.
		avg_decdia_final[1][0]= (float) 4.24;
		for (z=2;z<=flag_highest_section;z++)
		{
			avg_decdia_final[z][0]=avg_decdia_final[z-1][0]+3;
		}

		for (s=flag_highest_section+1; s<15;s++)
			avg_decdia_final[s][0]=0;
	}


	////////////////////////////////////////////////	Data Management for Bark Data	/////////////////////////////////////////////////
	public void preparebarkdata()
	{
		// Sections are grouped into nine classes by underbark diameter in 10 cm steps. The first
		// class covers 10 or less, the last covers more than 80, and a value of 25 falls in class
		// 2. Column 0 is the running mean of overbark diameter, column 1 the running mean of
		// underbark diameter, and column 2 their difference, which is the mean bark thickness.
		if (otherdata[sectionno-1][2]<=10)
		{
			// Incremental mean: (mean*n + x)/(n+1). Each submitted section adds one entry to its
			// class.
			barkdata[0][0] = (barkdata[0][0]*diaclasscounter[0] + otherdata[sectionno-1][1])/(diaclasscounter[0]+1);
			barkdata[0][1] = (barkdata[0][1]*diaclasscounter[0] + otherdata[sectionno-1][2])/(diaclasscounter[0]+1);
			barkdata[0][2] = barkdata[0][0]-barkdata[0][1];
			diaclasscounter[0]++;
		}

		if (otherdata[sectionno-1][2]>10 && otherdata[sectionno-1][2]<=20)
		{
			barkdata[1][0] = (barkdata[1][0]*diaclasscounter[1] + otherdata[sectionno-1][1])/(diaclasscounter[1]+1);
			barkdata[1][1] = (barkdata[1][1]*diaclasscounter[1] + otherdata[sectionno-1][2])/(diaclasscounter[1]+1);
			barkdata[1][2] = barkdata[1][0]-barkdata[1][1];
			diaclasscounter[1]++;
		}

		if (otherdata[sectionno-1][2]>20 && otherdata[sectionno-1][2]<=30)
		{
			barkdata[2][0] = (barkdata[2][0]*diaclasscounter[2] + otherdata[sectionno-1][1])/(diaclasscounter[2]+1);
			barkdata[2][1] = (barkdata[2][1]*diaclasscounter[2] + otherdata[sectionno-1][2])/(diaclasscounter[2]+1);
			barkdata[2][2] = barkdata[2][0]-barkdata[2][1];
			diaclasscounter[2]++;
		}

		if (otherdata[sectionno-1][2]>30 && otherdata[sectionno-1][2]<=40)
		{
			barkdata[3][0] = (barkdata[3][0]*diaclasscounter[3] + otherdata[sectionno-1][1])/(diaclasscounter[3]+1);
			barkdata[3][1] = (barkdata[3][1]*diaclasscounter[3] + otherdata[sectionno-1][2])/(diaclasscounter[3]+1);
			barkdata[3][2] = barkdata[3][0]-barkdata[3][1];
			diaclasscounter[3]++;
		}

		if (otherdata[sectionno-1][2]>40 && otherdata[sectionno-1][2]<=50)
		{
			barkdata[4][0] = (barkdata[4][0]*diaclasscounter[4] + otherdata[sectionno-1][1])/(diaclasscounter[4]+1);
			barkdata[4][1] = (barkdata[4][1]*diaclasscounter[4] + otherdata[sectionno-1][2])/(diaclasscounter[4]+1);
			barkdata[4][2] = barkdata[4][0]-barkdata[4][1];
			diaclasscounter[4]++;
		}

		if (otherdata[sectionno-1][2]>50 && otherdata[sectionno-1][2]<=60)
		{
			barkdata[5][0] = (barkdata[5][0]*diaclasscounter[5] + otherdata[sectionno-1][1])/(diaclasscounter[5]+1);
			barkdata[5][1] = (barkdata[5][1]*diaclasscounter[5] + otherdata[sectionno-1][2])/(diaclasscounter[5]+1);
			barkdata[5][2] = barkdata[5][0]-barkdata[5][1];
			diaclasscounter[5]++;
		}

		if (otherdata[sectionno-1][2]>60 && otherdata[sectionno-1][2]<=70)
		{
			barkdata[6][0] = (barkdata[6][0]*diaclasscounter[6] + otherdata[sectionno-1][1])/(diaclasscounter[6]+1);
			barkdata[6][1] = (barkdata[6][1]*diaclasscounter[6] + otherdata[sectionno-1][2])/(diaclasscounter[6]+1);
			barkdata[6][2] = barkdata[6][0]-barkdata[6][1];
			diaclasscounter[6]++;
		}

		if (otherdata[sectionno-1][2]>70 && otherdata[sectionno-1][2]<=80)
		{
			barkdata[7][0] = (barkdata[7][0]*diaclasscounter[7] + otherdata[sectionno-1][1])/(diaclasscounter[7]+1);
			barkdata[7][1] = (barkdata[7][1]*diaclasscounter[7] + otherdata[sectionno-1][2])/(diaclasscounter[7]+1);
			barkdata[7][2] = barkdata[7][0]-barkdata[7][1];
			diaclasscounter[7]++;
		}

		if (otherdata[sectionno-1][2]>80)
		{
			barkdata[8][0] = (barkdata[8][0]*diaclasscounter[8] + otherdata[sectionno-1][1])/(diaclasscounter[8]+1);
			barkdata[8][1] = (barkdata[8][1]*diaclasscounter[8] + otherdata[sectionno-1][2])/(diaclasscounter[8]+1);
			barkdata[8][2] = barkdata[8][0]-barkdata[8][1];
			diaclasscounter[8]++;
		}
	}

	////////////////////////////////////////////////	Data Management for Age Data	/////////////////////////////////////////////////

	public void prepareagedata()
	{
		float[] ageatheight=new float[15];
		int j;

		//Approximate Age at one section
		for (j=0;j<15 && otherdata[j][3]!=0;j++)
			ageatheight[j] = otherdata[0][3]-otherdata[j][3];

		//Averaging with result from other trees
		for (j=0;j<15;j++)
		{
			if (treeno==1)
				agedata[j][1]=ageatheight[j];

			else
			{
				// Same zero-skipping running mean as the decadal averages, using
				// agedatazerocounter.
				if (agedata[j][1] != 0 && ageatheight[j]!=0)
				{
					agedata[j][1] =  (agedata[j][1]*(treeno-1-agedatazerocounter[j])+ageatheight[j])/(treeno-agedatazerocounter[j]);
				}
				if (agedata[j][1] != 0 && ageatheight[j]==0)
				{
					agedatazerocounter[j]++;
				}
				if (agedata[j][1] == 0 && ageatheight[j]!=0)
				{
					agedata[j][1] = ageatheight[j];
					agedatazerocounter[j]=treeno-1;
				}
				if (agedata[j][1] == 0 && ageatheight[j]==0)
				{
					agedata[j][1] = 0;
				}
			}
		}

	}

	public void concludeagedata()
	{
		agedata[0][0] = 1.37f;
		agedata[1][0] = 4.24f;

		int i;

		//To compute with first 2 values of height of age.
		for (i=2;i<15 && agedata[i][1]!=0;i++)
			agedata[i][0] =  agedata[i-1][0] + 3;

		for (int j=0;j<15;j++)
		{
			System.out.println("@height : "+agedata[j][0]+" uncorrected age is "+agedata[j][1]);
		}
	}

	@Override
	public void onBackPressed() {
		new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("Closing Stem Data Analysis")
				.setMessage("Are you sure you want to go back? This will ERASE ALL THE DATA")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// All the entered data is held only in this activity's fields, so
						// finishing the activity discards it.
						finish();
					}
				})
				.setNegativeButton("No", null)
				.show();
	}
}
