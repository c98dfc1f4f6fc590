package schema.field;

/**
 * Gives a short text for a field: its name and type.
 */
interface Describer {
    Describer DEFAULT = field -> field.getName() + " (" + field.getType() + ")";

    String describe(Field field);
}
