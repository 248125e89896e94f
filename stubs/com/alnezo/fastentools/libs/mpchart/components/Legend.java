// Stand-in for the chart library's legend (the library is not served): the chart draws each data set's label in its text colour.
package com.alnezo.fastentools.libs.mpchart.components;

public class Legend extends ComponentBase {
}
