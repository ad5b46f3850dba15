/*
 * Lists the kinds of input control a form field can use; PropertyItem.inputType picks one per
 * field type.
 */
package com.myapp.okorsun.realtorapp.domain.entity.properyitem

enum class InputType {
    EDITTEXT,
    EDITTEXTDECIMALNUMB,
    EDITTEXTNOTDECIMALNUMB,
    EDITTEXTAUTOCOMPLIT,
    RADIOLIST,
    SWITCHER,
    BUTTON,
    PHOTO,
    DATEPICKER,
    NUMBERPICKER,
    TEXT
}
