package app.map.clicks;

/** What MapFragment's component offers for its injection (Hilt's MapFragment_GeneratedInjector, written by hand). */
public interface GeneratedComponent {
}
