// Stand-in for the chart library's description label (the library is not served); this chart has no description text to draw.
package com.alnezo.fastentools.libs.mpchart.components;

public class Description extends ComponentBase {
}
