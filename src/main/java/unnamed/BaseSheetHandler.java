/*
 * Abstract SheetHandler subclass that adds no members of its own.
 */
package unnamed;

public abstract class BaseSheetHandler extends SheetHandler {
}
