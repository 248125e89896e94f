package com.alnezo.fastentools.tests;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty activity that only inherits from AppCompatActivity and adds no behaviour.
 */
public class TestActivity extends AppCompatActivity {

}
