/*
 * Shows whatever DialogData a caller put under the dialogData argument.
 */
package app.dialog

class GenericDialog : BaseDialog() {
    override val dialogData: DialogData get() = requireArguments().get("dialogData") as DialogData
}
