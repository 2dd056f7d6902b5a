package script;

/** The name the map bridge gives JsScriptBuilder. */
public class JsCallBuilder extends JsScriptBuilder {

    public JsCallBuilder(String start, int mode) {
        super(start, mode);
    }
}
