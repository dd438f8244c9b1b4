/*
 * Script function that ignores its arguments and answers according to mode.
 */
package unnamed;

import java.util.List;

public final class ModeFunction extends ScriptObject {

    public final byte mode;

    public ModeFunction(String str, byte b) {
        super(str);
        this.mode = b;
    }

    @Override
    public final ScriptValue invokeFunction(BufferHolder bufferHolder, List list) {
        // Modes 1 and 2 return this function object itself, and mode 3 returns a new NumberValue
        // of 0.0. Mode 0 and any other value return UNDEFINED.
        ScriptValue result = this;
        UndefinedValue undefined = ScriptValue.UNDEFINED;
        switch (this.mode) {
            case 0:
                return undefined;
            case 1:
            case 2:
                break;
            case 3:
                result = new NumberValue(0.0);
                break;
            default:
                return undefined;
        }
        return result;
    }
}
