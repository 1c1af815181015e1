/*
 * Checked exception with an optional message and no behaviour of its own.
 */
package de.zentemex;

public class ParameterNotFoundException extends Exception {

  // Constructors
  public ParameterNotFoundException() {
  }

  public ParameterNotFoundException(String ex) {
      super(ex);
  }

}
