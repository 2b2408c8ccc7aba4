/*
 * Orientation modes a Navigation entry can request; BaseMenuFragment applies Unlocked on pause.
 */
package app.delay;

public enum ScreenOrientation {
    Unlocked,
    Portrait,
    Landscape,
    SmallScreenPortrait,
    SmallScreenLandscape
}
