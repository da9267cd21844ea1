/*
 * Drives the stump-analysis screens end to end under Robolectric. Static helpers build sample
 * field data, and the tests check each screen's stored arrays, toasts and written workbook sheets
 * against values recomputed here. The data helpers radius, diameter and taper produce readings
 * with planted blanks and zeros. The walking helpers chain each screen's entry and conclude steps,
 * so a later test starts from an earlier screen's result, and line recomputes the least-squares
 * fits. Tests share only the static tables; each walks from the home screen again and reads back
 * the workbook the app wrote under external storage, and taper tests wait for the background fit
 * thread before reading results.
 */
package com.example.sarita.mensurationtool11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stump side: Home → StumpData → SeedlingData → TaperData → TaperGr, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class StumpFlowTest {

    // ---- field data made here: three sample trees, three seedlings, eleven taper trees ----

    static final float[] STUMP_HT = {15, 22, 30};
    /**
     * Heights of the 14 ring columns slr1–slr14, base first; the base only serves as the reference
     * ring count and stays out of the height fit.
     */
    static final double[] SEEDLING_HT = {0, 10, 20, 30, 40, 50, 60, 70, 80, 100, 120, 140, 160, 180};
    /** Ring counts at 0 … 180 cm; seedling 3 has as many rings at 10 cm as at its base and none at 180 cm. */
    static final int[][] RINGS = {
            {14, 13, 12, 11, 10, 9, 8, 8, 7, 5, 4, 3, 2, 1},
            {12, 11, 11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 1},
            {10, 10, 9, 8, 8, 7, 6, 5, 4, 3, 2, 2, 1, 0}};
    /** DBH over bark of 4 groups of 3 taper trees; the second group has two trees (-1 = blank). */
    static final double[] DBH = {21.0, 23.5, 24.8, 28.2, 30.4, -1, 34.1, 35.6, 37.3, 41.5, 43.2, 44.9};

    /** Radius (cm) of tree k at decade d, reading r; -1 = left blank. Tree 1 has a typed 0 at decade 3,
     *  tree 2 two readings at decade 7, tree 3 only six decades. */
    static double radius(int k, int d, int r) {
        // Tree 1, decade 3, fourth reading is a typed 0, which the stump screen must skip when
        // averaging; enterTree still types it because it is not negative.
        if (k == 0 && d == 2 && r == 3) return 0;
        // Blanks: every tree after decade 7, all of tree 3 at decade 7, and tree 2's third and
        // fourth readings at decade 7, so decades 8–25 are never typed.
        if (d > 6 || (k == 2 && d == 6) || (k == 1 && d == 6 && r >= 2)) return -1;
        // Per-tree growth factor; a larger factor gives larger radii at every decade.
        double g = new double[]{2.4, 2.8, 2.1}[k];
        // A saturating growth curve plus a spread of -0.45, -0.15, 0.15, 0.45 across the four
        // readings, rounded to one decimal; for tree 1 decade 3, 24·(1−e^−0.54) ≈ 10.01 gives 9.6,
        // 9.9 and 10.2, the fourth being the planted 0.
        return Math.round((g * 10 * (1 - Math.exp(-0.18 * (d + 1))) + 0.3 * (r - 1.5)) * 10) / 10.0;
    }

    /** 2 × mean of the non-zero radii. */
    static double diameter(int k, int d) {
        double sum = 0;
        int n = 0;
        for (int r = 0; r < 4; r++) {
            if (radius(k, d, r) > 0) {
                // Each reading is narrowed to float before it is added, so the expected sum rounds
                // as float data does.
                sum += (float) radius(k, d, r);
                n++;
            }
        }
        // No positive reading gives 0 rather than a division by zero, as for tree 3 at decade 7.
        return n == 0 ? 0 : 2 * sum / n;
    }

    /** Taper tree t (0–29), column c: DBH over bark, DUB at 15, 45, 75 cm; -1 = blank (one DUB 75 missed). */
    static double taper(int t, int c) {
        // Index 5 (the second group's last slot) and tree 8's DUB at 75 cm are blank, as is every
        // t from 12 to 29, which covers groups 5–10.
        if (t >= DBH.length || DBH[t] < 0 || (t == 7 && c == 3)) return -1;
        // Column c's value is slope[c]·DBH + add[c]; c = 0 returns the DBH itself.
        double[] slope = {1, 1.16, 1.08, 1.03}, add = {0, 1.2, 0.8, 0.6};
        // For example, tree 1's DUB at 15 cm is 1.16·21.0 + 1.2 = 25.56, rounded to 25.6.
        return Math.round((slope[c] * DBH[t] + add[c]) * 10) / 10.0;
    }

    // ---- walking the screens ----

    static int id(String name) {
        // Numbered fields are addressed by built names, so their ids are looked up by resource
        // name at run time; getIdentifier returns 0 when no such id exists.
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    static String text(Activity a, String name) {
        return ((TextView) a.findViewById(id(name))).getText().toString();
    }

    static StumpData stumpScreen() {
        // setupActivity takes the home screen through create, start and resume before its button
        // is clicked.
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Ui.click(home, R.id.stumpAnalysis);
        return Ui.next(home, StumpData.class);
    }

    static void enterTree(StumpData s, int k) {
        // Tree numbers are 1-based on screen while k is 0-based.
        Ui.type(s, R.id.treeNo, k + 1);
        Ui.type(s, R.id.stumpHeight, STUMP_HT[k]);
        for (int d = 0; d < 25; d++) {
            for (int r = 0; r < 4; r++) {
                // The first decade's fields are str11–str14, later ones r21–r254 (decade number
                // then reading number); negative returns are left blank, while the planted 0 is
                // typed.
                if (radius(k, d, r) >= 0) Ui.type(s, id((d == 0 ? "str1" : "r" + (d + 1)) + (r + 1)), radius(k, d, r));
            }
        }
        Ui.click(s, R.id.submit);
        // Submit is confirmed with Yes before the tree is stored.
        Ui.answer(true);
    }

    static SeedlingData stumpConcluded() {
        StumpData s = stumpScreen();
        // Only three trees are entered, so trees 4–10 stay empty and show as zeros downstream.
        for (int k = 0; k < 3; k++) enterTree(s, k);
        Ui.click(s, R.id.concludeStem);
        Ui.answer(true);
        return Ui.next(s, SeedlingData.class);
    }

    static void typeRings(SeedlingData sd, int n) {
        // Ring counts go into slr1–slr14 in height order.
        for (int i = 0; i < 14; i++) Ui.type(sd, id("slr" + (i + 1)), RINGS[n][i]);
    }

    static TaperData seedlingsConcluded() {
        SeedlingData sd = stumpConcluded();
        for (int n = 0; n < 3; n++) {
            Ui.type(sd, R.id.seedlingno, n + 1);
            typeRings(sd, n);
            // Check Age runs before Submit for each seedling, the order the seedling test checks.
            Ui.click(sd, R.id.checkage);
            Ui.click(sd, R.id.submit);
            Ui.answer(true);
        }
        Ui.click(sd, R.id.conclude_seedling);
        Ui.answer(true);
        return Ui.next(sd, TaperData.class);
    }

    /** Types the taper trees, leaves the fields named in {@code blank} empty, submits, and waits for the background fit (a real thread). */
    static void submitTaper(TaperData td, String... blank) throws InterruptedException {
        // First field number of each column: DBH tddb1–tddb30, DUB at 15 cm tdd11–tdd40, at 45 cm
        // tdd41–tdd70, at 75 cm tdd71–tdd100; tree 8's missing DUB at 75 cm would be tdd78.
        int[] first = {1, 11, 41, 71};
        for (int t = 0; t < 30; t++) {
            for (int c = 0; c < 4; c++) {
                if (taper(t, c) >= 0) Ui.type(td, id((c == 0 ? "tddb" : "tdd") + (first[c] + t)), taper(t, c));
            }
        }
        // Blanking runs after every value is typed, so a named field ends empty even if it was
        // filled just above.
        for (String name : blank) Ui.type(td, id(name), "");
        Ui.click(td, R.id.submit);
        Ui.answer(true);
        // Joins every live thread of the screen's background type, up to 120 s each, so the fitted
        // arrays are read only after the fit ends.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof TaperData.MyThread1) t.join(120_000);
        }
    }

    static TaperGr taperConcluded() throws InterruptedException {
        TaperData td = seedlingsConcluded();
        submitTaper(td);
        Ui.click(td, R.id.concludeStem);
        Ui.answer(true);
        return Ui.next(td, TaperGr.class);
    }

    static HSSFWorkbook workbook(Activity a) throws Exception {
        // The workbook sits under external storage in Mensuration, named by the Write_filename
        // resource.
        File f = new File(Environment.getExternalStorageDirectory(), "Mensuration/" + a.getString(R.string.Write_filename));
        try (FileInputStream in = new FileInputStream(f)) {
            return new HSSFWorkbook(in);
        }
    }

    static double cell(Sheet s, int row, int col) {
        return s.getRow(row).getCell(col).getNumericCellValue();
    }

    /** Least-squares line y = a·x + b, returned as {a, b}. */
    static double[] line(double[] x, double[] y) {
        int n = x.length;
        double sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (int i = 0; i < n; i++) {
            sx += x[i];
            sy += y[i];
            sxx += x[i] * x[i];
            sxy += x[i] * y[i];
        }
        // Normal-equation slope a = (nΣxy − ΣxΣy)/(nΣx² − (Σx)²), then b = (Σy − aΣx)/n; for x =
        // {0,1,2}, y = {1,3,5}: a = (39−27)/(15−9) = 2 and b = (9−6)/3 = 1. Equal x values make
        // the denominator zero.
        double a = (n * sxy - sx * sy) / (n * sxx - sx * sx);
        return new double[]{a, (sy - a * sx) / n};
    }

    // ---- start ----

    @Test
    public void launcherHomeOpensStumpAndStemAnalysis() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher intent must resolve to the home screen.
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals("Stump Analysis", text(home, "stumpAnalysis"));
        assertEquals("Stem Analysis", text(home, "stemAnalysis"));
        Ui.click(home, R.id.stumpAnalysis);
        Ui.next(home, StumpData.class);
        // The same home screen opens both analyses in turn.
        Ui.click(home, R.id.stemAnalysis);
        Ui.next(home, StemData.class);
    }

    // ---- stump data entry and its rules ----

    @Test
    public void stumpSubmitStoresTwiceTheMeanOfNonZeroRadiiAndClears() {
        StumpData s = stumpScreen();
        for (int k = 0; k < 3; k++) {
            enterTree(s, k);
            assertEquals("Data Submitted", Ui.toast());
            // Concatenating the fields checks that all five, including r64 and r74, are empty at
            // once.
            assertEquals("", text(s, "treeNo") + text(s, "stumpHeight") + text(s, "str11") + text(s, "r64") + text(s, "r74"));
        }
        for (int k = 0; k < 10; k++) {
            for (int d = 0; d < 25; d++) {
                // Rows for trees 4–10 must stay all zero; column 25 holds the stump height rather
                // than a diameter.
                assertEquals("tree " + (k + 1) + " decade " + (d + 1), k < 3 ? diameter(k, d) : 0, s.average[k][d], 1e-4);
            }
            assertEquals(k < 3 ? STUMP_HT[k] : 0, s.average[k][25], 0);
        }
        // the rule on its edges: a typed 0 and blanks are left out, no readings give 0
        assertEquals(2 * (9.6 + 9.9 + 10.2) / 3, s.average[0][2], 1e-4);
        // Tree 2 at decade 7 has only two readings, 19.6 and 19.9, so twice their mean is their
        // sum, 39.5.
        assertEquals(19.6 + 19.9, s.average[1][6], 1e-4);
        assertEquals(0, s.average[2][6], 0);
    }

    @Test
    public void stumpSubmitRefusesInTheCodesOrder() {
        StumpData s = stumpScreen();
        Ui.type(s, R.id.str11, 3.2);
        Ui.click(s, R.id.submit);
        assertEquals("Please Enter Tree No", Ui.toast());
        // Both ends outside 1–10 are refused with the same message.
        for (int no : new int[]{0, 11}) {
            Ui.type(s, R.id.treeNo, no);
            Ui.click(s, R.id.submit);
            assertEquals("Please Enter value of Tree No between 1 to 10", Ui.toast());
        }
        Ui.type(s, R.id.treeNo, 3);
        Ui.click(s, R.id.submit);
        assertEquals("Please Enter Height of the Stump", Ui.toast());
        // One toast per refusal and no dialog show that these checks run before any confirmation,
        // and nothing is stored for tree 3.
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, s.average[2][0], 0);
        assertEquals("3.2", text(s, "str11"));
        // text that is no number is refused on Yes, and the tree keeps its row and fields
        Ui.type(s, R.id.stumpHeight, ".");
        // A non-empty height passes the first checks, so the dialog appears and the parse fails
        // only after Yes.
        Ui.click(s, R.id.submit);
        Ui.answer(true);
        assertEquals("Please Enter numbers only", Ui.toast());
        assertEquals(0, s.average[2][25], 0);
        assertEquals("3.2", text(s, "str11"));
    }

    // ---- stump conclude ----

    @Test
    public void stumpConcludeWritesTheSheetAndOpensSeedlingDataOnce() throws Exception {
        SeedlingData sd = stumpConcluded();
        // The intent's table has 25 diameters and then the stump height at index 25, one row for
        // each of ten trees.
        float[][] table = (float[][]) sd.getIntent().getSerializableExtra("Array");
        Sheet sheet = workbook(sd).getSheet("StumpData");
        for (int k = 0; k < 10; k++) {
            // Sheet rows start at row 2: column 0 is the tree number, column 1 the stump height
            // and columns 2–26 decades 1–25.
            assertEquals(k + 1, cell(sheet, k + 2, 0), 0);
            assertEquals(k < 3 ? STUMP_HT[k] : 0, cell(sheet, k + 2, 1), 0);
            assertEquals(k < 3 ? STUMP_HT[k] : 0, table[k][25], 0);
            for (int d = 0; d < 25; d++) {
                double expected = k < 3 ? diameter(k, d) : 0;
                assertEquals(expected, table[k][d], 1e-4);
                // A zero diameter leaves no cell at all, rather than a cell holding 0.
                if (expected == 0) assertNull(sheet.getRow(k + 2).getCell(d + 2));
                else assertEquals(expected, cell(sheet, k + 2, d + 2), 1e-4);
            }
        }
    }

    /** Rule: a workbook that cannot be written is told, and the analysis goes on. */
    @Test
    public void stumpConcludeTellsWhenTheWorkbookCannotBeWritten() {
        StumpData s = stumpScreen();
        enterTree(s, 0);
        File book = new File(Environment.getExternalStorageDirectory(), "Mensuration/" + s.getString(R.string.Write_filename));
        // With a folder at the workbook's path, the file cannot be opened for writing.
        assertTrue(book.mkdirs()); // a folder stands where the workbook goes
        Ui.click(s, R.id.concludeStem);
        Ui.answer(true);
        assertEquals("Error writing " + book, Ui.toast());
        // The seedling screen still opens after the error toast.
        Ui.next(s, SeedlingData.class);
    }

    // ---- seedling analysis and its rules ----

    @Test
    public void seedlingsCheckedAndSubmittedGiveEachStumpItsAgeCorrection() throws Exception {
        SeedlingData sd = stumpConcluded();
        for (int n = 0; n < 3; n++) {
            Ui.type(sd, R.id.seedlingno, n + 1);
            typeRings(sd, n);
            Ui.click(sd, R.id.checkage);
            // Check Age fills sld1–sld14 with base rings minus rings at each height; for seedling
            // 1 at 180 cm that is 14 − 1 = 13.
            for (int i = 0; i < 14; i++) assertEquals(String.valueOf(RINGS[n][0] - RINGS[n][i]), text(sd, "sld" + (i + 1)));
            Ui.click(sd, R.id.submit);
            Ui.answer(true);
            assertEquals("Data Submitted", Ui.toast());
            assertEquals("", text(sd, "seedlingno") + text(sd, "slr1") + text(sd, "slr14") + text(sd, "sld2"));
        }
        // Check Age then Submit for seedlings 1, 2, 3 stores three rows
        for (int n = 0; n < 10; n++) assertArrayEquals(n < 3 ? RINGS[n] : new int[14], sd.ring_number[n]);
        // The count covers stored seedlings, three here.
        assertEquals(3, sd.no_of_seedlings);

        Ui.click(sd, R.id.conclude_seedling);
        Ui.answer(true);
        TaperData td = Ui.next(sd, TaperData.class);

        // mean correction per height over the seedlings with a non-zero one; Height = a·Age³ by least squares
        double num = 0, den = 0;
        for (int i = 1; i < 14; i++) {
            float sum = 0;
            int k = 0;
            for (int[] rings : RINGS) {
                // A seedling with its base ring count at a height gives no correction there and
                // stays out of that mean; at 10 cm seedling 3 gives 10 − 10 = 0, so the mean is (1
                // + 1)/2 = 1.
                if (rings[0] != rings[i]) {
                    sum += rings[0] - rings[i];
                    k++;
                }
            }
            // sum is a float, so the mean is taken in float before widening.
            double x = sum / k;
            assertEquals(x, sd.average_age_correction[i], 1e-6);
            // Fitting Height = a·Age³ through the origin minimises Σ(h − a·x³)², which gives a =
            // Σx³h / Σx⁶.
            num += x * x * x * SEEDLING_HT[i];
            den += x * x * x * x * x * x;
        }
        assertEquals("seedling 3's 0 at 10 cm left out", 1, sd.average_age_correction[1], 0);
        double a = num / den;
        float[][] stump = (float[][]) sd.getIntent().getSerializableExtra("Array");
        float[][] table = (float[][]) td.getIntent().getSerializableExtra("Array");
        // The table gains a 28th column; the first 27 are copied from the stump table unchanged.
        assertEquals(28, table[0].length);
        for (int k = 0; k < 10; k++) {
            assertArrayEquals(stump[k], Arrays.copyOf(table[k], 27), 0);
            // Each sampled stump's correction is the age at which the fitted curve reaches its
            // stump height, cbrt(h/a); empty trees keep 0.
            assertEquals(k < 3 ? Math.cbrt(STUMP_HT[k] / a) : 0, table[k][27], 1e-4);
        }
        HSSFWorkbook wb = workbook(sd);
        Sheet sheet = wb.getSheet("SeedlingData");
        // Row 14 column 1 holds a, row 16 column 1 the age the curve gives for 137 cm, and rows
        // 2–4 columns 7 and 8 each stump's height and correction.
        assertEquals(a, cell(sheet, 14, 1), 1e-9);
        assertEquals(Math.cbrt(137 / a), cell(sheet, 16, 1), 1e-6);
        for (int k = 0; k < 3; k++) {
            assertEquals(STUMP_HT[k], cell(sheet, k + 2, 7), 0);
            assertEquals(table[k][27], cell(sheet, k + 2, 8), 1e-6);
        }
        assertEquals("StumpData", wb.getSheetName(0));
        // concluding again replaces the SeedlingData sheet
        Ui.click(sd, R.id.conclude_seedling);
        Ui.answer(true);
        Ui.next(sd, TaperData.class);
        wb = workbook(sd);
        // A second conclude leaves two sheets with the same a.
        assertEquals(2, wb.getNumberOfSheets());
        assertEquals(a, cell(wb.getSheet("SeedlingData"), 14, 1), 1e-9);
    }

    @Test
    public void seedlingNumberIsCheckedBeforeSubmitAndCheckAge() {
        SeedlingData sd = stumpConcluded();
        // The latest dialog is the stump screen's conclude dialog; its staying the latest proves
        // no refusal opens a new dialog.
        Dialog conclude = ShadowDialog.getLatestDialog();
        typeRings(sd, 0);
        // Empty, below range and above range.
        String[] no = {"", "0", "12"};
        for (String typed : no) {
            Ui.type(sd, R.id.seedlingno, typed);
            for (int button : new int[]{R.id.submit, R.id.checkage}) {
                int shown = ShadowToast.shownToastCount();
                Ui.click(sd, button); // Check Age with the refused 12 still typed must not stop the app
                // Each click, on either button, shows exactly one toast.
                assertEquals(shown + 1, ShadowToast.shownToastCount());
                assertEquals(typed.isEmpty() ? "Please Enter Seedling No." : "Please Enter value of Seedling No between 1 to 10", Ui.toast());
            }
        }
        assertSame(conclude, ShadowDialog.getLatestDialog());
        assertEquals("", text(sd, "sld2"));
        // A refused Check Age or Submit stores no rings.
        for (int[] row : sd.ring_number) assertArrayEquals(new int[14], row);
        Ui.type(sd, R.id.seedlingno, 1);
        Ui.click(sd, R.id.checkage);
        // With a valid number, Check Age alone both shows the differences and stores the
        // seedling's rings.
        assertEquals("1", text(sd, "sld2"));
        assertArrayEquals(RINGS[0], sd.ring_number[0]);
    }

    // ---- taper data and its rules ----

    @Test
    public void taperSubmitCorrectsEachTreeWritesBothSheetsAndConcludeOpensTheGraphs() throws Exception {
        TaperData td = seedlingsConcluded();
        float[][] table = (float[][]) td.getIntent().getSerializableExtra("Array");
        submitTaper(td);
        assertEquals("Data Submitted", Ui.toast());
        assertEquals("", text(td, "tddb1") + text(td, "tdd11") + text(td, "tdd100"));

        // group means over the non-zero readings
        double[][] mean = new double[4][4];
        // Groups are trees 3g to 3g+2; group 2 has two DBH readings and group 3 two DUB readings
        // at 75 cm, so those means divide by 2.
        for (int g = 0; g < 10; g++) {
            for (int c = 0; c < 4; c++) {
                float sum = 0;
                int n = 0;
                for (int t = 3 * g; t < 3 * g + 3; t++) {
                    if (taper(t, c) > 0) {
                        sum += (float) taper(t, c);
                        n++;
                    }
                }
                // Only groups 1–4 have data; the rest would have n = 0, so their expected mean is
                // 0 instead.
                if (g < 4) mean[g][c] = sum / n;
                assertEquals(g < 4 ? mean[g][c] : 0, td.avg_taper_data[g][c], 1e-4);
            }
        }
        // DBH(OB) = a·DUB + b at 15, 45, 75 cm
        double[] coeffs = new double[6];
        double[] dbh = new double[4];
        for (int g = 0; g < 4; g++) dbh[g] = mean[g][0];
        for (int c = 1; c < 4; c++) {
            double[] dub = new double[4];
            for (int g = 0; g < 4; g++) dub[g] = mean[g][c];
            // Each height gets the line DBH = a·DUB + b over the four group means, stored as a
            // pair at index 2c−2: 15 cm at 0–1, 45 cm at 2–3 and 75 cm at 4–5.
            System.arraycopy(line(dub, dbh), 0, coeffs, 2 * c - 2, 2);
        }
        assertArrayEquals(coeffs, td.taper_coeffs, 1e-6);

        // each stump diameter becomes the DBH whose DUB, interpolated between the 15 and 45 cm lines
        // at that tree's stump height, equals it
        double corr = 0;
        // The mean correction is taken over the three sampled stumps only and added to every
        // decade's age.
        for (int k = 0; k < 3; k++) corr += table[k][27] / 3.0;
        for (int d = 0; d < 25; d++) {
            double sum = 0;
            int n = 0;
            for (int k = 0; k < 10; k++) {
                // Weight of the 15 cm line: w = (45 − h)/30, so h = 15 uses only that line, h = 30
                // weighs both lines at 0.5, and h = 22 gives 23/30.
                double w = (45 - table[k][25]) / 30, expected = 0;
                if (table[k][d] != 0) {
                    // Solves w·(DBH − b15)/a15 + (1 − w)·(DBH − b45)/a45 = stump diameter for DBH,
                    // each line inverted to give DUB from DBH.
                    expected = (table[k][d] + w * coeffs[1] / coeffs[0] + (1 - w) * coeffs[3] / coeffs[2])
                            / (w / coeffs[0] + (1 - w) / coeffs[2]);
                    sum += td.average_data_age_DBH_Corrected[k][d];
                    n++;
                }
                assertEquals("tree " + (k + 1) + " decade " + (d + 1), expected, td.average_data_age_DBH_Corrected[k][d], 0.01);
            }
            // The averaged tree's diameter per decade is the mean over trees with a non-zero stump
            // diameter.
            assertEquals(n == 0 ? 0 : sum / n, td.average_tree[d][0], 1e-9);
            assertEquals(10 * (d + 1) + corr, td.average_tree[d][1], 1e-4);
        }

        // Corrected_StumpData lands in the same workbook as the other sheets
        HSSFWorkbook wb = workbook(td);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < wb.getNumberOfSheets(); i++) names.add(wb.getSheetName(i));
        // Sheets keep the order they were added to one workbook.
        assertEquals(Arrays.asList("StumpData", "SeedlingData", "TaperData", "Corrected_StumpData"), names);
        Sheet taperSheet = wb.getSheet("TaperData"), corrected = wb.getSheet("Corrected_StumpData");
        for (int i = 0; i < 6; i++) assertEquals(coeffs[i], cell(taperSheet, 16, i), 1e-6);
        // Row 6 holds each line's DBH at a DUB of 50.
        for (int c = 1; c < 4; c++) assertEquals(coeffs[2 * c - 2] * 50 + coeffs[2 * c - 1], cell(taperSheet, 6, c), 1e-6);
        for (int k = 0; k < 3; k++) {
            assertEquals(STUMP_HT[k], cell(corrected, k + 2, 1), 0);
            for (int d = 0; d < 25; d++) {
                if (td.average_data_age_DBH_Corrected[k][d] == 0) assertNull(corrected.getRow(k + 2).getCell(d + 2));
                else assertEquals(td.average_data_age_DBH_Corrected[k][d], cell(corrected, k + 2, d + 2), 1e-9);
            }
        }

        // the averaged tree's fit (joined) follows the data and grows with age
        for (int l = 0; l < 25; l++) {
            assertEquals((l + 1) * 10, td.Final_Data[l][1], 0);
            // The curve's ages are the decades 10–250, and its DBH never falls with age.
            assertTrue(l == 0 || td.Final_Data[l][0] >= td.Final_Data[l - 1][0]);
        }
        for (int d = 0; d < 7; d++) {
            // Only the first seven decades carry data. The curve is interpolated at each corrected
            // age between neighbouring decade rows; age 13.4 lies 34% of the way from row 10 to
            // row 20. The result must be within 10% of the data.
            double age = td.average_tree[d][1], lo = td.Final_Data[(int) (age / 10) - 1][0], hi = td.Final_Data[(int) (age / 10)][0];
            double fitted = lo + (hi - lo) * (age % 10) / 10;
            assertEquals("decade " + (d + 1), td.average_tree[d][0], fitted, 0.1 * td.average_tree[d][0]);
        }
        Ui.click(td, R.id.concludeStem);
        Ui.answer(true);
        TaperGr gr = Ui.next(td, TaperGr.class);
        // Conclude hands the curve and the six coefficients to the graph screen.
        assertTrue(Arrays.deepEquals(td.Final_Data, (double[][]) gr.getIntent().getSerializableExtra("DBH Array")));
        assertArrayEquals(td.taper_coeffs, (double[]) gr.getIntent().getSerializableExtra("Taper Coeffs Array"), 0);
    }

    /** Rules: text that is no number is refused; a second Submit starts afresh; a group without DUB at a height stays out of that line. */
    @Test
    public void taperRefusesTextThenSubmitsAgainAfreshWithoutTheGroupsThatLackADub() throws Exception {
        TaperData td = seedlingsConcluded();
        // Non-numeric text reaches the dialog and is refused only after Yes, leaving the field as
        // typed.
        Ui.type(td, R.id.tddb1, ".");
        Ui.click(td, R.id.submit);
        Ui.answer(true);
        assertEquals("Please Enter numbers only", Ui.toast());
        assertEquals(".", text(td, "tddb1"));
        submitTaper(td);
        // The copies let the second submit be compared with the first.
        double[] coeffs = td.taper_coeffs.clone();
        double[][] tree = new double[25][];
        for (int d = 0; d < 25; d++) tree[d] = td.average_tree[d].clone();

        submitTaper(td, "tdd80", "tdd81", "tdd82"); // the fourth group without DUB at 75 cm
        assertEquals("Data Submitted", Ui.toast());
        // The fourth group has no DUB at 75 cm, so its mean is 0.
        assertEquals(0, td.avg_taper_data[3][3], 0);
        double[] dub = new double[3], dbh = new double[3];
        for (int g = 0; g < 3; g++) {
            dub[g] = td.avg_taper_data[g][3];
            dbh[g] = td.avg_taper_data[g][0];
        }
        // The 75 cm line is refitted from the three remaining groups, while the 15 and 45 cm lines
        // keep their values.
        assertArrayEquals(line(dub, dbh), Arrays.copyOfRange(td.taper_coeffs, 4, 6), 1e-6);
        assertArrayEquals(Arrays.copyOf(coeffs, 4), Arrays.copyOf(td.taper_coeffs, 4), 0);
        // The averaged tree rests on the 15 and 45 cm lines only, so it is unchanged.
        for (int d = 0; d < 25; d++) assertArrayEquals(tree[d], td.average_tree[d], 1e-9);
        HSSFWorkbook wb = workbook(td);
        // Resubmitting replaces the taper sheets rather than adding new ones.
        assertEquals(4, wb.getNumberOfSheets());
        assertEquals(td.taper_coeffs[4], cell(wb.getSheet("TaperData"), 16, 4), 1e-9);
        Ui.click(td, R.id.concludeStem);
        Ui.answer(true);
        Ui.next(td, TaperGr.class);
    }

    /** Rule: with no seedling, no age correction, the averaged tree's ages are the decades. */
    @Test
    public void taperAgesAreTheDecadesWhenNoSeedlingGaveACorrection() throws Exception {
        SeedlingData sd = stumpConcluded();
        // Concluding with no seedling submitted.
        Ui.click(sd, R.id.conclude_seedling);
        Ui.answer(true);
        TaperData td = Ui.next(sd, TaperData.class);
        submitTaper(td);
        // With no correction every age equals its decade, and the curve fit still yields numbers.
        for (int d = 0; d < 25; d++) assertEquals(10 * (d + 1), td.average_tree[d][1], 0);
        assertFalse(Double.isNaN(td.Final_Data[0][0]));
    }

    // ---- taper graphs ----

    @Test
    public void taperGraphsDrawTheLinesAndTheCurveClearAndGoHome() throws Exception {
        TaperGr gr = taperConcluded();
        double[] coeffs = (double[]) gr.getIntent().getSerializableExtra("Taper Coeffs Array");
        double[][] fit = (double[][]) gr.getIntent().getSerializableExtra("DBH Array");
        XYPlot plot = gr.findViewById(R.id.plot);

        // The taper button plots the three lines from the passed coefficients at x = 5, 10 … 125.
        Ui.click(gr, R.id.tapergrtaper);
        List<XYSeries> series = plot.getRegistry().getSeriesList();
        assertEquals(3, series.size());
        for (int s = 0; s < 3; s++) {
            XYSeries line = series.get(s);
            assertEquals(new String[]{"15cm", "45cm", "75cm"}[s], line.getTitle());
            assertEquals(25, line.size());
            for (int i : new int[]{0, 24}) {
                assertEquals(5 * (i + 1), line.getX(i).doubleValue(), 0);
                assertEquals(coeffs[2 * s] * 5 * (i + 1) + coeffs[2 * s + 1], line.getY(i).doubleValue(), 1e-9);
            }
        }

        // The age button replaces them with one series: x is the curve's ages and y its DBH.
        Ui.click(gr, R.id.agedbhgrtaper);
        series = plot.getRegistry().getSeriesList();
        assertEquals(1, series.size());
        assertEquals("Age v/s DBH(OB)", series.get(0).getTitle());
        for (int i = 0; i < 25; i++) {
            assertEquals(fit[i][1], series.get(0).getX(i).doubleValue(), 0);
            assertEquals(fit[i][0], series.get(0).getY(i).doubleValue(), 0);
        }

        Ui.click(gr, R.id.clear);
        // Clear removes every series.
        assertTrue(plot.getRegistry().isEmpty());
        Ui.click(gr, R.id.home);
        Ui.next(gr, HomeActivity.class);
    }

    // ---- leaving a screen, once for the app ----

    @Test
    public void backAsksBeforeErasingTheData() {
        SeedlingData sd = stumpConcluded();
        sd.onBackPressed();
        // Back asks before leaving, with a warning that the data is erased.
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("ERASE ALL THE DATA"));
        Ui.answer(false);
        // No keeps the screen open; Yes finishes it.
        assertFalse(sd.isFinishing());
        sd.onBackPressed();
        Ui.answer(true);
        assertTrue(sd.isFinishing());
    }
}
