package unnamed;

/**
 * A button of the PIN keypad, one per pin_code_button_* view, passed to
 * KeyboardButtonClickedListener.onKeyboardClick.
 */
public enum KeyboardButton {
    BUTTON_0,
    BUTTON_1,
    BUTTON_2,
    BUTTON_3,
    BUTTON_4,
    BUTTON_5,
    BUTTON_6,
    BUTTON_7,
    BUTTON_8,
    BUTTON_9,
    BUTTON_10,
    BUTTON_CLEAR
}
