/*
 * Reads one object from a TokenReader into an immutable Field holding a name, a class list, a type
 * and an optional value, and rejects it if no name was set. Parser.parse walks the object's keys
 * and hands small callbacks (NameSetter, TypeSetter, ClassAdder) to ReaderHelper. These callbacks
 * write into shared Ref holders and a list, which become the constructor arguments once the object
 * is closed. Equality and hashing cover all four properties, and describe delegates to a shared
 * describer.
 */
package schema.field;

import com.obvelor.ksiren.ParseException;
import com.obvelor.ksiren.json.TokenReader;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import java.util.ArrayList;
import java.util.List;

public final class Field implements Describable {
    /**
     * A single shared parser, built through the marker constructor because the no-argument
     * constructor is private.
     */
    public static final Parser PARSER = new Parser(null);

    public final static class Parser {
        private Parser() {
        }

        public Parser(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the same instance unless the name is still the empty string, which means no
         * "name" key gave a value or the key gave an empty one.
         */
        public final Field validate(Field field) throws ParseException {
            Intrinsics.checkNotNullParameter(field, "obj");
            if (Intrinsics.areEqual((Object) field.getName(), (Object) "")) {
                throw new ParseException("Field parsing failed, missing name value.");
            }
            return field;
        }

        public final Field parse(TokenReader reader) throws ParseException {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Ref holders let the setter callbacks change these locals. The defaults are: name ""
            // so validate can spot an absent name, type "text" when no "type" key occurs, and
            // value null when no "value" key occurs.
            Ref.ObjectRef nameRef = new Ref.ObjectRef();
            nameRef.element = "";
            ArrayList<String> classes = new ArrayList<>();
            Ref.ObjectRef typeRef = new Ref.ObjectRef();
            typeRef.element = "text";
            String value = null;
            reader.beginObject();
            while (reader.hasNext()) {
                // Keys may come in any order. A repeated "name" or "type" overwrites the earlier
                // one, while repeated "class" arrays keep appending to the same list.
                switch (reader.nextName()) {
                    case "name":
                        ReaderHelper.read(reader, new NameSetter(nameRef));
                        continue;
                    case "class":
                        reader.beginArray();
                        while (reader.hasNext()) {
                            ReaderHelper.read(reader, new ClassAdder(classes));
                        }
                        reader.endArray();
                        continue;
                    case "value":
                        // the value may be given as a string, a number or a nested structure
                        value = ValueParser.parse(reader,
                            StringReader.INSTANCE,
                            NumberReader.INSTANCE,
                            ObjectReader.INSTANCE);
                        continue;
                    case "type":
                        ReaderHelper.read(reader, new TypeSetter(typeRef));
                        continue;
                    default:
                        // Unknown keys have their whole value skipped, so the next nextName call
                        // lands on a key.
                        reader.skipValue();
                }
            }
            reader.endObject();
            // For example, {"class":["a","b"]} builds a Field with name "", classes [a, b], type
            // "text" and value null.
            Field field = new Field((String) nameRef.element, classes, (String) typeRef.element, value);
            // Validation runs only after endObject, so a failure is thrown once the whole object
            // has been consumed. The example above would throw here because its name is empty.
            validate(field);
            return field;
        }

    }

    private final String name;
    private final List<String> classes;
    private final String type;
    private final String value;

    /**
     * value is the only property that may be null. The classes list is stored as given, so the
     * parser's list becomes the field's list.
     */
    public Field(String name, List<String> classes, String type, String value) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(classes, "classes");
        Intrinsics.checkNotNullParameter(type, "type");
        this.name = name;
        this.classes = classes;
        this.type = type;
        this.value = value;
    }

    @Override
    public String describe() {
        return Describer.DEFAULT.describe(this);
    }

    public final List<String> getClasses() {
        return this.classes;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object object) {
        // Identity returns true at once. A non-Field returns false, and another Field must match
        // in name, classes, type and value, with each compared null-safely.
        if (this != object) {
            if (object instanceof Field) {
                Field other = (Field) object;
                if (!Intrinsics.areEqual(this.name, other.name) || !Intrinsics.areEqual(this.classes, other.classes) ||
                    !Intrinsics.areEqual(this.type, other.type) ||
                    !Intrinsics.areEqual(this.value, other.value)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        String name = this.name;
        // Combines the four hashes in the same order as equals, multiplying by 31 between them and
        // treating null as 0.
        int i = (name != null ? name.hashCode() : 0) * 31;
        List<String> classes = this.classes;
        i = (i + (classes != null ? classes.hashCode() : 0)) * 31;
        String type = this.type;
        i = (i + (type != null ? type.hashCode() : 0)) * 31;
        String value = this.value;
        return i + (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Field(name=" + this.name + ", classes=" + this.classes + ", type=" + this.type + ", value=" + this.value +
            ")";
    }
}
