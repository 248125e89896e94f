/*
 * Builds the calculator screen in onCreate only: it passes itself and an ActivityCalculatorView
 * over itself to a new KeyboardController and keeps no reference to either.
 */
package com.alnezo.fastentools.calculator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.calculator.ui.ActivityCalculatorView;
import app.calculator.ui.KeyboardController;

/**
 * The full-screen calculator: layout calculator_full, driven by a standalone KeyboardController.
 */
public class CalculatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new KeyboardController(this, new ActivityCalculatorView(this));
    }
}
