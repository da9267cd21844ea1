/*
 * Robolectric tests that drive the stem-analysis screens in flow order. They compare the
 * activities' fields, and the extras each screen passes on, with values recomputed here from the
 * raw section and seedling arrays. The expected-value helpers rebuild the decade means, section
 * ages, bark classes, bark-thickness line and age correction independently, so the assertions
 * check the activities' arithmetic instead of repeating it. stemData starts at Home;
 * seedlingScreen enters FLOW and concludes; graph also submits three seedlings and concludes
 * again. Seedling correction runs on SeedlingfromStemData.MyThread threads, and each test that
 * reaches that screen joins them before relying on their results.
 */
package com.example.sarita.mensurationtool11;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.androidplot.xy.XYSeries;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** The stem flow: Home → StemData → SeedlingfromStemData → Stem_Graph → Home. */
@RunWith(RobolectricTestRunner.class)
public class StemFlowTest {
    // A section: length (m), overbark and underbark diameter (cm), total rings, then the radius
    // (cm) at each decade, most recent first. Section 1 is at breast height.
    static final double[][] TALL = {
            {3, 30.4, 27.8, 64, 13.2, 11.0, 8.7, 6.2, 3.8, 1.5},
            {3, 26.0, 24.0, 53, 11.4, 9.3, 6.9, 4.4, 2.0},
            {3, 21.6, 20.0, 42, 9.5, 7.4, 5.0, 2.5},
            {3, 16.8, 15.4, 30, 7.3, 5.1, 2.6},
            {3, 11.2, 10.2, 19, 4.8, 2.3},
            {2, 6.0, 5.4, 8, 2.4}};
    /**
     * Same shape as TALL but smaller, with 61 rings, so it also spans six decades.
     */
    static final double[][] TALL2 = {
            {3, 29.0, 26.6, 61, 12.6, 10.5, 8.3, 5.9, 3.5, 1.3},
            {3, 24.8, 23.0, 50, 10.9, 8.8, 6.5, 4.1, 1.8},
            {3, 20.4, 19.0, 39, 9.0, 6.9, 4.6, 2.2},
            {3, 15.6, 14.4, 28, 6.8, 4.6, 2.3},
            {3, 10.4, 9.6, 17, 4.5, 2.0},
            {2, 5.2, 4.8, 6, 2.2}};
    /**
     * Five sections and 57 rings give five decades, one fewer than TALL in both directions.
     */
    static final double[][] SHORT = {
            {3, 26.2, 24.0, 57, 11.4, 9.1, 6.6, 4.0, 1.6},
            {3, 22.0, 20.4, 46, 9.7, 7.4, 4.9, 2.3},
            {3, 17.4, 16.0, 35, 7.6, 5.2, 2.6},
            {3, 12.0, 11.0, 23, 5.2, 2.7},
            {2, 6.6, 6.0, 11, 2.8}};
    /**
     * Like SHORT, five sections and five decades, with 52 rings at section 1.
     */
    static final double[][] YOUNG = {
            {3, 24.6, 22.6, 52, 10.8, 8.5, 6.1, 3.7, 1.4},
            {3, 20.8, 19.2, 41, 9.1, 6.8, 4.3, 1.9},
            {3, 16.2, 15.0, 30, 7.0, 4.6, 2.2},
            {3, 11.0, 10.0, 19, 4.6, 2.1},
            {2, 5.8, 5.2, 8, 2.3}};
    /** The trees of the flow to the graphs, in the order they are entered. */
    static final double[][][] FLOW = {SHORT, TALL, TALL2};
    /** Seedlings' ring counts at 0, 10, …, 80, 100, …, 180 cm. */
    static final int[][] SEEDLINGS = {
            {14, 13, 12, 12, 11, 10, 10, 9, 8, 7, 6, 5, 4, 3},
            {12, 12, 11, 10, 10, 9, 8, 8, 7, 6, 5, 4, 3, 2},
            {15, 14, 13, 12, 12, 11, 10, 9, 9, 8, 7, 6, 5, 4}};
    /**
     * Heights matching the columns of SEEDLINGS; index 0 is the base, where the correction is
     * always 0, so expectedCorrection starts at 1.
     */
    static final double[] HEIGHT_CM = {0, 10, 20, 30, 40, 50, 60, 70, 80, 100, 120, 140, 160, 180};
    /**
     * Expected section heights in m, column 0 of both the decadal table and the age table.
     */
    static final double[] SECTION_M = {1.37, 4.24, 7.24, 10.24, 13.24, 16.24};
    /**
     * One field per decade, fifteen in all; fill puts the most recent radius into str1.
     */
    static final int[] RADII = {R.id.str1, R.id.str2, R.id.str3, R.id.str4, R.id.str5, R.id.str6, R.id.str7,
            R.id.str8, R.id.str9, R.id.str10, R.id.str11, R.id.str12, R.id.str13, R.id.str14, R.id.str15};
    static final int[] COUNTS = {R.id.slr1, R.id.slr2, R.id.slr3, R.id.slr4, R.id.slr5, R.id.slr6, R.id.slr7,
            R.id.slr8, R.id.slr9, R.id.slr10, R.id.slr11, R.id.slr12, R.id.slr13, R.id.slr14};
    /**
     * Fields where Check Age shows the fourteen corrections.
     */
    static final int[] SHOWN = {R.id.sld1, R.id.sld2, R.id.sld3, R.id.sld4, R.id.sld5, R.id.sld6, R.id.sld7,
            R.id.sld8, R.id.sld9, R.id.sld10, R.id.sld11, R.id.sld12, R.id.sld13, R.id.sld14};
    static final String SEEDLING_RANGE = "Please Enter value of Seedling No between 1 to 10";

    // ---------------------------------------------------------------- Next Section

    @Test
    public void nextSectionStoresDoubledRadiiAveragesBarkClassAndClearsFields() {
        StemData a = stemData();
        section(a, 1, TALL[0]);
        assertEquals("Please Enter data for Next Section", Ui.toast());
        // 64 rings: six decades, the most recent in column 5
        for (int k = 0; k < 6; k++) assertEquals(2 * TALL[0][4 + k], a.decdia[0][5 - k], 1e-4);
        // otherdata keeps the length, overbark, underbark and rings exactly as typed.
        assertArrayEquals(new float[]{3, 30.4f, 27.8f, 64}, a.otherdata[0], 1e-4f);
        // After a section is stored every entry field is emptied, the first and last radius fields
        // used here included.
        for (int id : new int[]{R.id.sectno, R.id.sectionlength, R.id.obd, R.id.ubd, R.id.tr, R.id.str1, R.id.str6})
            assertEquals("", text(a, id));
        section(a, 2, TALL[1]); // underbark 24.0 joins 27.8 in the 20–30 cm class
        // Both underbarks fall in class 2, since ceil(27.8/10) − 1 = ceil(24.0/10) − 1 = 2, so the
        // class holds mean overbark (30.4 + 26.0)/2 = 28.2, mean underbark (27.8 + 24.0)/2 = 25.9
        // and bark 28.2 − 25.9 = 2.3.
        assertArrayEquals(new float[]{28.2f, 25.9f, 2.3f}, a.barkdata[2], 1e-4f);
        assertEquals(2, a.diaclasscounter[2]);
    }

    /**
     * Each step breaks one field after fixing the previous one, so the order of the toasts here is
     * the order in which the checks run.
     */
    @Test
    public void nextSectionRefusesEachMissingOrOutOfRangeFieldInTheCodesOrder() {
        StemData a = stemData();
        fill(a, "", TALL[0]);
        refused(a, "Please Enter the Current Section No");
        Ui.type(a, R.id.sectno, 16);
        refused(a, "Please Enter value of Current Section No between 1 to 15");
        Ui.type(a, R.id.sectno, 0);
        refused(a, "Please Enter value of Current Section No between 1 to 15");
        Ui.type(a, R.id.sectno, 1);
        Ui.type(a, R.id.obd, "");
        refused(a, "Please Enter Overbark Diameter of Current Section in cm");
        Ui.type(a, R.id.obd, 30.4);
        Ui.type(a, R.id.ubd, "");
        refused(a, "Please Enter Underbark Diameter of Current Section in cm");
        Ui.type(a, R.id.ubd, 27.8);
        Ui.type(a, R.id.tr, "");
        refused(a, "Please Enter Total no of Rings in Current Section");
        Ui.type(a, R.id.tr, 160); // the 15 decades hold at most 159 rings
        refused(a, "Please Enter Total no of Rings in Section 1 below 160");
        // The ring count is still 160 at this point, yet the non-number is what gets reported, so
        // parsing comes before the ring limit.
        Ui.type(a, R.id.obd, "."); // text that is no number
        refused(a, "Please Enter numbers only");
        Ui.type(a, R.id.obd, 30.4);
        // None of the refused clicks stored anything: row 0 of decdia and every class counter are
        // still zero.
        assertArrayEquals(new float[15], a.decdia[0], 0);
        assertArrayEquals(new int[9], a.diaclasscounter);
        Ui.type(a, R.id.tr, 64);
        Ui.click(a, R.id.nextSection);
        assertEquals("Please Enter data for Next Section", Ui.toast());
        // Once accepted, the section stores 2 × 13.2 = 26.4 in column 5, as in the first test.
        assertEquals(26.4f, a.decdia[0][5], 1e-4f);
    }

    // ---------------------------------------------------------------- Next Tree

    @Test
    public void nextTreeAveragesEachTreeIntoDecadeAndAgeTablesOnlyAfterItsSectionsAreSubmitted() {
        StemData a = stemData();
        tree(a, TALL);
        Ui.click(a, R.id.nextTree); // Next Tree again, with no section, adds no diameter
        Ui.answer(true);
        tree(a, SHORT); // one section and one decade fewer than the trees around it
        sections(a, TALL2);
        // Section 7 is typed but not submitted, which must block Next Tree.
        Ui.type(a, R.id.sectno, 7);
        Ui.click(a, R.id.nextTree);
        assertEquals("Please click on 'Next Section' before moving to next tree", Ui.toast());
        // The refusal leaves treeno at 4.
        assertEquals(4, a.treeno);
        // Emptying the section number is enough to let Next Tree proceed.
        Ui.type(a, R.id.sectno, "");
        Ui.click(a, R.id.nextTree);
        Ui.answer(true);
        assertEquals("Please start filling data for the new tree", Ui.toast());
        // The empty Next Tree added no cell, so the means equal those of the three real trees.
        assertTables(a, TALL, SHORT, TALL2);
    }

    /** Rule: a cell's mean counts only the trees that have it, and each class its own sections. */
    @Test
    public void meansSkipTreesWithoutTheCellAndBarkClassesAverageTheirOwnSections() {
        StemData a = stemData();
        double[][][] trees = {SHORT, YOUNG, TALL, TALL2}; // the first two lack section 6 and decade 6
        for (double[][] t : trees) tree(a, t);
        double[][] bark = expectedBark(trees); // underbark 10.0 and 20.0 close their classes
        // barkdata rows are float, so the expected doubles are narrowed before the array
        // comparison.
        for (int c = 0; c < 9; c++) assertArrayEquals("class " + c, toFloat(bark[c]), a.barkdata[c], 1e-4f);
        assertTables(a, trees);
    }

    // ---------------------------------------------------------------- Conclude

    @Test
    public void concludeWaitsForNextTreeThenOpensSeedlingScreenWithDecadalTableAndAges() throws Exception {
        StemData a = stemData();
        tree(a, SHORT);
        tree(a, TALL);
        sections(a, TALL2);
        // TALL2's sections are stored but its tree is not yet closed.
        Ui.click(a, R.id.concludeStem);
        assertEquals("Please click on 'Next Tree' before concluding Stem Analysis", Ui.toast());
        // A typed section field takes precedence, and the message switches to Next Section.
        Ui.type(a, R.id.obd, 5.2);
        Ui.click(a, R.id.concludeStem);
        assertEquals("Please click on 'Next Section' before concluding Stem Analysis", Ui.toast());
        Ui.type(a, R.id.obd, "");
        Ui.click(a, R.id.nextTree);
        Ui.answer(true);
        Ui.click(a, R.id.concludeStem);
        Ui.answer(true);
        SeedlingfromStemData s = Ui.next(a, SeedlingfromStemData.class);
        Bundle x = s.getIntent().getExtras();
        float[][] table = (float[][]) x.getSerializable("DecadalDia");
        double[][] age = (double[][]) x.getSerializable("Age");
        // expectedDecades runs oldest first from the start of section 1, while the sent table runs
        // most recent first from column 1; hence dec[r][6 − y], so column 1 reads decade column 5.
        double[][] dec = expectedDecades(FLOW);
        double[] ages = expectedAges(FLOW);
        for (int r = 0; r < 15; r++) {
            // Only the six sections that TALL and TALL2 reach are filled; the rest stay 0.
            assertEquals(r < 6 ? SECTION_M[r] : 0, table[r][0], 1e-4);
            assertEquals(r < 6 ? SECTION_M[r] : 0, age[r][0], 1e-4);
            assertEquals(ages[r], age[r][1], 1e-4);
            // the most recent decade (column 5 of the entries) first
            for (int y = 1; y < 16; y++)
                assertEquals(r + "," + y, r < 6 && y <= 6 ? dec[r][6 - y] : 0, table[r][y], 1e-3);
        }
        double[][] bark = expectedBark(FLOW);
        float[][] sent = (float[][]) x.getSerializable("Barkdata");
        for (int c = 0; c < 9; c++) assertArrayEquals(toFloat(bark[c]), sent[c], 1e-4f);
        // Concluding opened the seedling screen, whose correction threads are joined so they do
        // not outlive the test.
        joinFits();
    }

    // ---------------------------------------------------------------- SeedlingfromStemData

    @Test
    public void seedlingScreenCorrectsTableInBackgroundAndConcludesWithBreastHeightAgeCorrection() throws Exception {
        // The fitting threads are held at their first print, so that Conclude meets them running.
        CountDownLatch release = new CountDownLatch(1);
        // Kept so the real stream can be restored in finally.
        PrintStream out = System.out;
        // Only MyThread threads block here, and the test thread's prints pass straight through;
        // the true argument turns on auto-flush.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                if (Thread.currentThread() instanceof SeedlingfromStemData.MyThread) {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                super.println(line);
            }
        });
        SeedlingfromStemData s;
        try {
            s = seedlingScreen();
            for (int i = 0; i < 3; i++) { // Check Age, then Submit, for seedlings 1, 2, 3
                fillSeedling(s, i + 1, SEEDLINGS[i]);
                Ui.click(s, R.id.checkage);
                int[] shown = new int[14];
                // Check Age writes each correction as an integer string.
                for (int h = 0; h < 14; h++) shown[h] = Integer.parseInt(text(s, SHOWN[h]));
                // For seedling 1 at 180 cm the correction is 14 − 3 = 11.
                assertArrayEquals(corrections(SEEDLINGS[i]), shown);
                Ui.click(s, R.id.submit);
                Ui.answer(true);
                assertEquals("Data Submitted", Ui.toast());
                // Submit empties the entry fields for the next seedling.
                assertEquals("", text(s, R.id.slr1));
            }
            for (int i = 0; i < 10; i++)
                assertArrayEquals("seedling " + (i + 1), i < 3 ? corrections(SEEDLINGS[i]) : new int[14], s.age_correction[i]);
            Ui.click(s, R.id.conclude_seedling);
            Ui.answer(true);
            assertTrue(Ui.toast(), Ui.toast().startsWith("Data is being processed"));
            // While the threads are held, Conclude only reports that processing is under way and
            // opens nothing.
            assertNull(shadowOf(s).getNextStartedActivity());
        } finally {
            // Released in finally so that a failed assertion cannot leave the threads blocked in
            // println.
            release.countDown();
            System.setOut(out);
        }
        joinFits();
        // Measured table, table after the correction along the stem, and table from each section's
        // growth curve.
        float[][] raw = s.avg_decadal_dia, first = s.avg_decadal_dia1, grown = s.avg_decadal_dia2;
        for (int r = 0; r < 6; r++) {
            for (int c = 1; c <= 6; c++) {
                if (c > 2) assertEquals(raw[r][c], first[r][c], 0); // decades on at most 4 sections stay as measured
                else if (raw[r][c] != 0) assertEquals(raw[r][c], first[r][c], 1.0); // quadratic along the stem
                assertTrue(r + "," + c, grown[r][c] > 0); // growth curve of the section, column c at age 10c
                if (c > 1) assertTrue(grown[r][c] > grown[r][c - 1]);
            }
            // The growth columns stop at 6, the number of decades, so column 7 stays zero.
            assertEquals(0, grown[r][7], 0);
        }
        // raw[0][1] is the most recent decade at section 1 and grown[0][6] the age-60 point of its
        // curve; they must agree within 5 %.
        assertEquals(raw[0][1], grown[0][6], 0.05 * raw[0][1]);

        Ui.click(s, R.id.conclude_seedling);
        Ui.answer(true);
        Stem_Graph g = Ui.next(s, Stem_Graph.class);
        Bundle x = g.getIntent().getExtras();
        double correction = expectedCorrection(SEEDLINGS);
        assertEquals(correction, (Double) x.getSerializable("AgeCorrection"), 1e-3);
        double[][] age = (double[][]) x.getSerializable("Age");
        double[] ages = expectedAges(FLOW);
        // Ages are shifted by the correction for the six sections, and the rows below stay 0.
        for (int r = 0; r < 15; r++) assertEquals(r < 6 ? ages[r] + correction : 0, age[r][1], 1e-3);
        double[] volume = (double[]) x.getSerializable("Volume"), dbh = (double[]) x.getSerializable("DBHob");
        double[] line = barkLine(expectedBark(FLOW)); // bark thickness against underbark diameter
        for (int d = 1; d <= 15; d++) { // DBH over bark at the ages of the volumes
            // The grown section-1 diameter at age 10d; DBH over bark adds the bark thickness the
            // line predicts for it, slope × dub + intercept.
            double dub = grown[0][d];
            assertEquals("DBH " + d, d <= 6 ? dub + line[0] * dub + line[1] : 0, dbh[d - 1], 1e-3);
            // Volumes must rise over the six decades and be exactly 0 for the other nine entries.
            assertTrue("volume " + d, d <= 6 ? volume[d - 1] > (d > 1 ? volume[d - 2] : 0) : volume[d - 1] == 0);
        }
        // concluding again gives the same correction, added to the ages once
        Ui.click(s, R.id.conclude_seedling);
        Ui.answer(true);
        x = Ui.next(s, Stem_Graph.class).getIntent().getExtras();
        assertEquals(correction, (Double) x.getSerializable("AgeCorrection"), 1e-3);
        age = (double[][]) x.getSerializable("Age");
        // Had the correction been added a second time, these ages would be off by one more
        // correction.
        for (int r = 0; r < 6; r++) assertEquals(ages[r] + correction, age[r][1], 1e-3);
    }

    /** Rule: fifteen decades, each on five sections or more, are all corrected along the stem. */
    @Test
    public void fifteenDecadesOnFiveSectionsAreAllCorrected() throws Exception {
        // Nineteen columns: the four section values, then fifteen radii.
        double[][] old = new double[5][19];
        for (int s = 0; s < 5; s++) {
            old[s][0] = 3;
            old[s][1] = 60 - 6 * s;
            old[s][2] = 56 - 6 * s;
            // With 150 rings, section 1 spans fifteen decades and stays below the 160 limit.
            old[s][3] = 150 - s;
            // Radii fall linearly from 28 − 3s at the latest decade to one fifteenth of that at
            // the oldest.
            for (int k = 0; k < 15; k++) old[s][4 + k] = (28 - 3 * s) * (15 - k) / 15.0;
        }
        StemData a = stemData();
        tree(a, old);
        Ui.click(a, R.id.concludeStem);
        Ui.answer(true);
        SeedlingfromStemData s = Ui.next(a, SeedlingfromStemData.class);
        joinFits();
        // Column 15, the oldest decade, lies on all five sections, so it goes through the
        // correction along the stem and must stay within 0.1 cm of the measured mean.
        for (int r = 0; r < 5; r++) assertEquals(s.avg_decadal_dia[r][15], s.avg_decadal_dia1[r][15], 0.1);
    }

    /** Rule: the seedling number is checked by both buttons; every submitted seedling is stored. */
    @Test
    public void seedlingNumberIsCheckedByCheckAgeAndSubmitAndEverySubmittedSeedlingIsStored() throws Exception {
        SeedlingfromStemData s = seedlingScreen();
        Ui.click(s, R.id.submit);
        assertEquals("Please Enter Seedling No.", Ui.toast());
        Ui.click(s, R.id.checkage);
        assertEquals("Please Enter Seedling No.", Ui.toast());
        // 12 is outside 1–10, and both buttons must refuse it.
        fillSeedling(s, 12, SEEDLINGS[0]);
        Ui.click(s, R.id.submit);
        assertEquals(SEEDLING_RANGE, Ui.toast());
        Ui.click(s, R.id.checkage);
        assertEquals(SEEDLING_RANGE, Ui.toast());
        Ui.type(s, R.id.seedlingno, 0);
        Ui.click(s, R.id.checkage);
        assertEquals(SEEDLING_RANGE, Ui.toast());
        // A refused Check Age shows nothing.
        assertEquals("", text(s, R.id.sld14));
        Ui.type(s, R.id.seedlingno, 1);
        Ui.click(s, R.id.checkage);
        // 14 − 3 = 11, the correction at 180 cm.
        assertEquals(String.valueOf(SEEDLINGS[0][0] - SEEDLINGS[0][13]), text(s, R.id.sld14));
        Ui.click(s, R.id.submit);
        Ui.answer(true);
        fillSeedling(s, 2, SEEDLINGS[1]); // submitted without Check Age
        Ui.click(s, R.id.submit);
        Ui.answer(true);
        assertArrayEquals(corrections(SEEDLINGS[0]), s.age_correction[0]);
        assertArrayEquals(corrections(SEEDLINGS[1]), s.age_correction[1]);
        // Both submissions are counted, including the one made without Check Age.
        assertEquals(2, s.no_of_seedlings);
        joinFits();
    }

    // ---------------------------------------------------------------- Stem_Graph

    @Test
    public void graphScreenAddsSheetToWorkbookDrawsEachCurveClearsAndGoesHome() throws Exception {
        // The workbook sits in the Mensuration folder on external storage, under the name in the
        // Write_filename string.
        File book = new File(new File(Environment.getExternalStorageDirectory(), "Mensuration"),
                RuntimeEnvironment.getApplication().getString(R.string.Write_filename));
        // mkdirs returns true only when it creates the folder, so the folder must not exist
        // beforehand.
        assertTrue(book.getParentFile().mkdirs());
        try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream o = new FileOutputStream(book)) {
            // A sheet is written first so that the test can check Stem_Graph keeps it and adds its
            // own beside it.
            wb.createSheet("StumpData");
            wb.write(o);
        }
        Stem_Graph g = graph();
        Bundle x = g.getIntent().getExtras();
        double correction = (Double) x.getSerializable("AgeCorrection");
        double[] volume = (double[]) x.getSerializable("Volume"), dbh = (double[]) x.getSerializable("DBHob");
        for (int i = 0; i < 6; i++) { // the fitted curves pass near the points they were fitted to
            // The volume and DBH entries are taken at decade ages shifted by the age correction,
            // the same x values the fits used.
            double age = (i + 1) * 10 + correction;
            // The tolerance is 3 % of the sixth, largest, entry.
            assertEquals("DBH " + i, dbh[i], curve(g.coeffs_DBH, age), 0.03 * dbh[5]);
            assertEquals("volume " + i, volume[i], curve(g.coeffs_vol, age), 0.03 * volume[5]);
        }
        double[][] age = (double[][]) x.getSerializable("Age");
        // The height curve maps corrected age to section height in m; each section must lie within
        // 1 m of it.
        for (int r = 0; r < 6; r++) assertEquals(age[r][0], curve(g.coeff_for_age_sigmoid, age[r][1]), 1.0);

        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(book))) {
            assertEquals(2, wb.getNumberOfSheets());
            assertEquals("StumpData", wb.getSheetName(0));
            Sheet sheet = wb.getSheet("Stem Analysis");
            for (int i = 0; i < 30; i++) {
                // Rows 2 to 31 hold ages 10 to 300 in column 0, volume in column 1 and DBH in
                // column 7.
                Row row = sheet.getRow(i + 2);
                assertEquals((i + 1) * 10, row.getCell(0).getNumericCellValue(), 0);
                assertEquals(g.final_Vol[i][1], row.getCell(1).getNumericCellValue(), 0);
                assertEquals(g.final_DBH[i][1], row.getCell(7).getNumericCellValue(), 0);
            }
            // Row 36 holds the volume coefficients in columns 0–2 and the DBH coefficients in 6–8,
            // in {a, b, c} order.
            Row k = sheet.getRow(36);
            for (int j = 0; j < 3; j++) {
                assertEquals(g.coeffs_vol[j], k.getCell(j).getNumericCellValue(), 0);
                assertEquals(g.coeffs_DBH[j], k.getCell(6 + j).getNumericCellValue(), 0);
            }
        }
        Robolectric.buildActivity(Stem_Graph.class, g.getIntent()).setup(); // opened again, the sheet is replaced
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(book))) {
            assertEquals(2, wb.getNumberOfSheets());
        }
        assertCurve(drawn(g, R.id.ageheight), "Age v/s Height", g.final_agedata);
        assertCurve(drawn(g, R.id.agedbhob), "Age v/s DBH(OB)", g.final_DBH);
        // The button with id clear is the one that draws the volume curve.
        assertCurve(drawn(g, R.id.clear), "Age v/s Volume", g.final_Vol);
        Ui.click(g, R.id.clear_stem);
        assertTrue(g.plot.getRegistry().isEmpty());
        Ui.click(g, R.id.home);
        // Home leads back to HomeActivity.
        Ui.next(g, HomeActivity.class);
    }

    // ---------------------------------------------------------------- driving the screens

    static StemData stemData() {
        // Starting at the launcher screen means the Stem Analysis button's intent is tested as
        // well.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Ui.click(home, R.id.stemAnalysis);
        return Ui.next(home, StemData.class);
    }

    /**
     * no is an Object, so tests can put an empty string as well as a number into the section
     * field; radii begin at index 4 and fill RADII in order, most recent first.
     */
    static void fill(StemData a, Object no, double[] s) {
        Ui.type(a, R.id.sectno, no);
        Ui.type(a, R.id.sectionlength, s[0]);
        Ui.type(a, R.id.obd, s[1]);
        Ui.type(a, R.id.ubd, s[2]);
        Ui.type(a, R.id.tr, (int) s[3]);
        for (int k = 4; k < s.length; k++) Ui.type(a, RADII[k - 4], s[k]);
    }

    static void refused(StemData a, String toast) {
        Ui.click(a, R.id.nextSection);
        assertEquals(toast, Ui.toast());
    }

    static void section(StemData a, int no, double[] s) {
        fill(a, no, s);
        Ui.click(a, R.id.nextSection);
    }

    static void sections(StemData a, double[][] tree) {
        for (int i = 0; i < tree.length; i++) section(a, i + 1, tree[i]);
    }

    static void tree(StemData a, double[][] tree) {
        sections(a, tree);
        Ui.click(a, R.id.nextTree);
        Ui.answer(true);
    }

    static SeedlingfromStemData seedlingScreen() {
        StemData a = stemData();
        // SHORT, TALL and TALL2 are entered in that order, each closed with Next Tree.
        for (double[][] t : FLOW) tree(a, t);
        Ui.click(a, R.id.concludeStem);
        Ui.answer(true);
        return Ui.next(a, SeedlingfromStemData.class);
    }

    static void fillSeedling(SeedlingfromStemData s, int no, int[] counts) {
        Ui.type(s, R.id.seedlingno, no);
        for (int h = 0; h < 14; h++) Ui.type(s, COUNTS[h], counts[h]);
    }

    static Stem_Graph graph() throws InterruptedException {
        SeedlingfromStemData s = seedlingScreen();
        // The seedlings are submitted without Check Age.
        for (int i = 0; i < 3; i++) {
            fillSeedling(s, i + 1, SEEDLINGS[i]);
            Ui.click(s, R.id.submit);
            Ui.answer(true);
        }
        // Waiting here means Conclude finds the threads finished and opens the graph, instead of
        // reporting processing as in the seedling test.
        joinFits();
        Ui.click(s, R.id.conclude_seedling);
        Ui.answer(true);
        return Ui.next(s, Stem_Graph.class);
    }

    /** Waits for the seedling screen's correction threads. */
    static void joinFits() throws InterruptedException {
        // Every live thread is scanned; join on a thread that has already finished returns at
        // once.
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof SeedlingfromStemData.MyThread) t.join();
    }

    static XYSeries drawn(Stem_Graph g, int button) {
        Ui.click(g, button);
        List<XYSeries> list = g.plot.getRegistry().getSeriesList();
        // Exactly one series: each button's curve replaces whatever was plotted before.
        assertEquals(1, list.size());
        return list.get(0);
    }

    static void assertCurve(XYSeries series, String title, double[][] points) {
        assertEquals(title, series.getTitle());
        assertEquals(30, series.size());
        for (int i = 0; i < 30; i++) {
            assertEquals(points[i][0], series.getX(i).doubleValue(), 0);
            assertEquals(points[i][1], series.getY(i).doubleValue(), 0);
        }
        // The last point must lie above the fourth, so the curve rises over the range.
        assertTrue(points[29][1] > points[3][1]);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- expected values

    /** Each tree's decade diameters (2 × radius; column j = decade j+1 of section 1), meaned over the trees having the cell. */
    static double[][] expectedDecades(double[][]... trees) {
        double[][] sum = new double[15][15];
        int[][] n = new int[15][15];
        for (double[][] t : trees) {
            // Each tree's decade count comes from its section-1 rings, for example (int)(64/10) =
            // 6 for TALL, and every section of that tree is placed by it, so column j holds the
            // same decade across sections.
            int decades = (int) (t[0][3] / 10);
            for (int s = 0; s < t.length; s++)
                for (int k = 4; k < t[s].length; k++) {
                    // k = 4, the most recent radius, lands in column decades − 1. Column 0 of
                    // section 1 over SHORT, YOUNG, TALL and TALL2 is 2 × (1.6 + 1.4 + 1.5 + 1.3)/4
                    // = 2.9.
                    sum[s][decades + 3 - k] += 2 * t[s][k];
                    n[s][decades + 3 - k]++;
                }
        }
        // Cells that no tree has stay 0 instead of being divided by zero.
        for (int s = 0; s < 15; s++) for (int j = 0; j < 15; j++) if (n[s][j] > 0) sum[s][j] /= n[s][j];
        return sum;
    }

    /** Age at each section: rings at section 1 less rings there, meaned over the trees reaching it. */
    static double[] expectedAges(double[][]... trees) {
        double[] sum = new double[15];
        int[] n = new int[15];
        for (double[][] t : trees)
            for (int s = 1; s < t.length; s++) {
                // For FLOW, section 2 gives 57 − 46 = 64 − 53 = 61 − 50 = 11. Section 6 is reached
                // only by TALL and TALL2, giving (56 + 55)/2 = 55.5.
                sum[s] += t[0][3] - t[s][3];
                n[s]++;
            }
        // Section 1 is never counted, so its age stays 0.
        for (int s = 0; s < 15; s++) if (n[s] > 0) sum[s] /= n[s];
        return sum;
    }

    /** Per 10 cm underbark class (the first up to 10, the last above 80): mean overbark, mean underbark, bark. */
    static double[][] expectedBark(double[][]... trees) {
        double[][] b = new double[9][3];
        int[] n = new int[9];
        for (double[][] t : trees)
            for (double[] s : t) {
                // Class bounds are inclusive at the top: 10.0 is class 0, 20.0 is ceil(2.0) − 1 =
                // 1, 27.8 is class 2, and anything above 80 is held at 8.
                int c = s[2] <= 10 ? 0 : Math.min(8, (int) Math.ceil(s[2] / 10) - 1);
                b[c][0] += s[1];
                b[c][1] += s[2];
                n[c]++;
            }
        for (int c = 0; c < 9; c++)
            if (n[c] > 0) {
                b[c][0] /= n[c];
                b[c][1] /= n[c];
                b[c][2] = b[c][0] - b[c][1];
            }
        return b;
    }

    /** Least-squares line {slope, intercept} of bark thickness on underbark diameter over the used classes. */
    static double[] barkLine(double[][] bark) {
        double n = 0, sx = 0, sy = 0, sxx = 0, sxy = 0;
        for (double[] c : bark)
            if (c[0] != 0) {
                n++;
                sx += c[1];
                sy += c[2];
                sxx += c[1] * c[1];
                sxy += c[1] * c[2];
            }
        // Ordinary least squares; with fewer than two used classes the denominator is 0.
        double slope = (n * sxy - sx * sy) / (n * sxx - sx * sx);
        return new double[]{slope, (sy - slope * sx) / n};
    }

    static int[] corrections(int[] counts) {
        int[] c = new int[14];
        // Rings lost between the base and each height, so the first entry is always 0.
        for (int h = 0; h < 14; h++) c[h] = counts[0] - counts[h];
        return c;
    }

    /** Age at 137 cm on Height = a·Age³, least squares over the mean non-zero correction at each height. */
    static double expectedCorrection(int[][] seedlings) {
        double num = 0, den = 0;
        for (int h = 1; h < 14; h++) {
            double sum = 0;
            int n = 0;
            for (int[] s : seedlings)
                if (s[0] != s[h]) {
                    sum += s[0] - s[h];
                    n++;
                }
            // With no drop at all, x is 0 and the height adds nothing to either sum.
            double x = n == 0 ? 0 : sum / n;
            // The closed form of MyFuncFitterCubic with unit weights, a = Σ x³·H / Σ x⁶.
            num += x * x * x * HEIGHT_CM[h];
            den += x * x * x * x * x * x;
        }
        // Inverts Height = a·Age³ at 137 cm, as MyFuncCubic.xvalue does.
        return Math.cbrt(137 / (num / den));
    }

    /**
     * The Chapman–Richards curve, with coefficients in the fitters' {a, b, c} order.
     */
    static double curve(double[] k, double x) {
        return k[0] * Math.pow(1 - Math.exp(-k[1] * x), k[2]);
    }

    static void assertTables(StemData a, double[][]... trees) {
        double[][] dec = expectedDecades(trees);
        double[] ages = expectedAges(trees);
        for (int s = 0; s < 15; s++) {
            for (int j = 0; j < 15; j++) assertEquals("decade " + s + "," + j, dec[s][j], a.avg_decdia[s][j], 1e-3);
            // Column 1 of agedata holds the mean age of the section.
            assertEquals("age " + s, ages[s], a.agedata[s][1], 1e-3);
        }
    }

    static float[] toFloat(double[] d) {
        float[] f = new float[d.length];
        for (int i = 0; i < d.length; i++) f[i] = (float) d[i];
        return f;
    }
}
