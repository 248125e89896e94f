/*
 * Empty abstract type; IntersectionThread's constructor takes one as a parameter.
 */
package app.graph.info;

public abstract class PlotTaskBase {

}
