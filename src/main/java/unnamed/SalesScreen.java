package unnamed;

/**
 * The sales screen the view model reports signing progress to; SalesActivity implements it.
 */
public interface SalesScreen {
}
