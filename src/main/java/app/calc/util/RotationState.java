/*
 * Holds one view's collapsed and expanded angles and whether it is expanded, starting collapsed.
 */
package app.calc.util;

public class RotationState {
  public final int collapsedAngle;
  public final int expandedAngle;
  public boolean expanded;

  public RotationState(int collapsedAngle, int expandedAngle) {
    this.collapsedAngle = collapsedAngle;
    this.expandedAngle = expandedAngle;
  }
}
