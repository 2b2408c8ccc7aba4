package screens;

/** Marks the app's main screen (MainActivity), the activity App gives its app-start task. */
public interface ActivityComponent {
}
