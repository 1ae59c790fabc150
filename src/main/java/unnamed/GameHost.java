package unnamed;

/**
 * The activity that hosts the game pages.
 */
public interface GameHost {
}
