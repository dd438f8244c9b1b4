/*
 * Abstract JsonTypeAdapter whose subclasses expose, through delegate(), the adapter they forward
 * to.
 */
package unnamed;

public abstract class DelegatingTypeAdapter extends JsonTypeAdapter {
    public abstract JsonTypeAdapter delegate();
}
