/*
 * Throwable whose only payload is an arbitrary enum constant, read back through getAnEnum.
 */
package de.quavera.dravelio.control.manager;

public class InternalException extends Throwable {

    private Enum anEnum;

    public InternalException(Enum anEnum) {
        this.anEnum = anEnum;
    }

    public Enum getAnEnum() {
        return anEnum;
    }

}
