/*
 * An IOException carrying only a message, so IOException handlers also catch it.
 */
package org.ixdatec.postcards.data.api;

import java.io.IOException;

public class ApiNoInternetException extends IOException {
    public ApiNoInternetException(String message) {
        super(message);
    }
}
