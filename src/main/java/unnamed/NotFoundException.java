package unnamed;

/**
 * No row has the id looked up; the message is that id.
 */
public class NotFoundException extends Exception {
    public NotFoundException(String id) {
        super(id);
    }
}
