package com.example.sarita.mensurationtool11;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * <p>The app's start: the launcher screen, from which Stump Analysis and Stem Analysis open.</p>
 * <p>TaperGr and Stem_Graph come back here from their Home buttons.</p>
 */
public class HomeActivity extends AppCompatActivity {

    Button stumpAnalysis, stemAnalysis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // Both ids must exist in R.layout.home: findViewById returns null for a missing id, and
        // setOnClickListener below would then throw.
        stumpAnalysis = (Button) findViewById(R.id.stumpAnalysis);
        stemAnalysis = (Button) findViewById(R.id.stemAnalysis);

        stumpAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button starts its analysis on top of Home, so Back on that screen returns
                // here.
                Intent stump = new Intent(v.getContext(), StumpData.class);
                startActivity(stump);
            }
        });

        stemAnalysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent stem = new Intent(v.getContext(), StemData.class);
                startActivity(stem);
            }
        });
    }
}
