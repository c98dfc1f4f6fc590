/*
 * Contract for objects that can render themselves as a text description.
 */
package schema.field;

public interface Describable {
  String describe();
}
