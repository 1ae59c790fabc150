package unnamed;

/**
 * Told when the app comes to the foreground again (true) or goes to the background (false).
 */
public interface SessionListener {
    void onChanged(boolean fromBackground);
}
