/*
 * Mutable name and value pair that postForm builds from each map entry before filling the form
 * body.
 */
package http;

public class FormParam {

    public String name;
    public String value;

    public FormParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Param [key=" + name + ", value=" + value + "]";
    }
}
