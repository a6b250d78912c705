/*
 * Checked throwable, since it extends Throwable directly, that carries one enum value, read back
 * by getAnEnum and shown by toString.
 */
package de.quavera.dravelio.exception;

public class InternalException extends Throwable {
    private Enum anEnum;

    public InternalException(final Enum anEnum) {
        this.anEnum = anEnum;
    }

    public Enum getAnEnum() {
        return anEnum;
    }

    @Override
    public String toString() {
        // With a value X the text becomes the inherited text followed by "(X)"; a null value
        // leaves the inherited text unchanged.
        if(anEnum != null) {
            return super.toString().concat("(").concat(anEnum.toString()).concat(")");
        }
        return super.toString();
    }
}
