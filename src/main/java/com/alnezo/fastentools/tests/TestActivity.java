package com.alnezo.fastentools.tests;

import b.b.k.m;

/**
 * Empty activity that only inherits from m and adds no behaviour.
 */
public class TestActivity extends m {

}
