/*
 * Parses a format string that mixes literal text with %-prefixed function calls into an ordered
 * list of ItemDescriptor entries, each a string constant or a function name with parameters.
 * handleFormatterString drives the work: substitutePercent hides escaped % signs inside quoted
 * parameters, splitIntoSegments cuts the text at each remaining %, and one ItemHandler per segment
 * classifies it through prepare(). A lone % followed by another segment acts as an escape, so "%%"
 * yields a literal "%". Malformed input is reported by throwing a plain Exception rather than
 * returning partial results.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator;

import java.util.ArrayList;
import java.util.List;

public class CustomStringParser {
    /**
     * Sentinel results of scanFunctionName; they are negative so they can never clash with the
     * name-end index it otherwise returns, which is at least the marker length.
     */
    private static final int PLAIN_TEXT_CODE = -1000;
    private static final int FUNCTION_BLOCK_CODE = -1001;

    /**
     * Raw text as passed to the constructor; it is re-parsed on every handleFormatterString call
     * and never modified.
     */
    private final String formatString;
    private final String percentMarker;

    public CustomStringParser(String s) {
        this.percentMarker = "%";
        formatString = s;
    }

    /**
     * Returns the pieces between consecutive % positions, each piece except possibly the first
     * starting with %. For "ab%x%%y" the boundaries are 0,2,4,5,7, giving "ab", "%x", "%" and
     * "%y".
     */
    private String[] splitIntoSegments(String str) {
        List<Integer> tokenBoundaries = new ArrayList<>();
        int offset = 0;

        // Leading text before the first % needs its own start boundary; when the string begins
        // with % the first marker position already serves as one.
        if (!str.startsWith(percentMarker))
            tokenBoundaries.add(offset);

        offset = str.indexOf(percentMarker, offset);
        while (offset != -1) {
            tokenBoundaries.add(offset);
            offset = str.indexOf(percentMarker, offset + 1);
        }
        // The closing boundary ends the last segment, so an empty string yields a single empty
        // segment.
        tokenBoundaries.add(str.length());

        // N boundaries delimit N-1 segments.
        String[] result = new String[tokenBoundaries.size() - 1];
        for (int i = 1; i < tokenBoundaries.size(); i++) {
            //we have to check sequential '%' symbols
            if ((tokenBoundaries.get(i) - tokenBoundaries.get(i - 1) != percentMarker.length()) || (i == 1))
                result[i - 1] = str.substring(tokenBoundaries.get(i - 1), tokenBoundaries.get(i));
            else result[i - 1] = percentMarker;
        }

        return result;
    }

    /**
     * Copies str while tracking quotes and backslash escapes, replacing each escaped % inside
     * double quotes with substMarker so splitIntoSegments does not cut there. For %f("a\%b") the
     * output is %f("a<marker>b").
     */
    private String substitutePercent(String str, String substMarker) throws Exception {
        // quotesOpened is true between an opening and a closing double quote; quoteDetected is
        // true right after an unconsumed backslash.
        boolean quotesOpened = false;
        boolean quoteDetected = false;

        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
                case '"':
                    // An escaped quote inside quotes is copied without closing the quoted section.
                    if (quotesOpened) {
                        if (quoteDetected) {
                            sb.append(str.charAt(i));
                        } else {
                            quotesOpened = false;
                            sb.append(str.charAt(i));
                        }
                    } else {
                        quotesOpened = true;
                        sb.append(str.charAt(i));
                    }
                    break;
                // A single backslash is not copied; it only arms the escape, and a second
                // backslash is copied as one literal backslash and disarms it.
                case '\\':
                    if (quoteDetected) {
                        sb.append(str.charAt(i));
                        quoteDetected = false;
                    } else quoteDetected = true;
                    break;
                case ',':
                    // An escaped comma inside quotes is rejected here; unescaped commas are left
                    // for replaceParamSeparators to handle later.
                    if (quotesOpened && quoteDetected)
                        throw new Exception("Incorrect formatting string");
                    sb.append(str.charAt(i));
                    break;
                case '%':
                    // Only an escaped % inside quotes is hidden; an unescaped % inside quotes
                    // throws, and any % outside quotes is kept so it still splits the string.
                    if (quotesOpened && quoteDetected) {
                        sb.append(substMarker);
                        quoteDetected = false;
                    } else if (quotesOpened) {
                        throw new Exception("Incorrect '%' usage inside function param.");
                    } else sb.append(str.charAt(i));
                    break;
                default:
                    // A backslash followed by any other character is rejected, whether or not
                    // inside quotes.
                    if (quoteDetected) {
                        throw new Exception("Incorrect formatting string");
                    }
                    sb.append(str.charAt(i));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the parsed items in source order, each a StringConstant or a FuncCall. Throws on a
     * bare "%", on a dangling trailing %, or on any error reported by the escape scan or a segment
     * handler.
     */
    public ArrayList<ItemDescriptor> handleFormatterString() throws Exception {
        ArrayList<ItemDescriptor> items = new ArrayList<>();
        // A bare "%" would otherwise reach the end with dropNext still set; checking it here gives
        // a more specific message.
        if (this.formatString.equals("%")) {
            throw new Exception("Expecting function name.");
        }
        String subMarker = new UuidGeneratedValueProvider().getNewValue();
        String[] tokens = splitIntoSegments(substitutePercent(formatString, subMarker));
        //used for error tracking
        boolean dropNext = false;
        int index = 0;
        // Text before the first % can only be a constant, so it bypasses ItemHandler.
        if (!tokens[index].startsWith(percentMarker)) {
            items.add(new ItemDescriptor(ItemType.StringConstant, tokens[index]));
            index++;
        }

        for (; index < tokens.length; index++) {
            // Restores escaped % signs before the segment is parsed, so they end up in the
            // parameter values.
            ItemHandler handler = new ItemHandler(tokens[index].replaceAll(subMarker, percentMarker));
            handler.prepare();
            switch (handler.getType()) {
                case StringConstant:
                    items.add(new ItemDescriptor(ItemType.StringConstant, handler.getExtraConst()));
                    // A constant segment simply clears a pending escape without emitting the %
                    // itself.
                    if (dropNext) dropNext = !dropNext;
                    break;
                case FuncCall:
                    if (dropNext) {
                        // The escaped segment is kept as text; it is the raw token already
                        // starting with %, prefixed with one more marker.
                        items.add(new ItemDescriptor(ItemType.StringConstant, percentMarker + tokens[index]));
                        dropNext = !dropNext;
                    } else {
                        items.add(new ItemDescriptor(ItemType.FuncCall, handler.getCaller(), handler.getParams()));
                    }
                    break;
                case FuncCallPlusStringConstant:
                    if (dropNext) {
                        items.add(new ItemDescriptor(ItemType.StringConstant, percentMarker + tokens[index]));
                        dropNext = !dropNext;
                    } else {
                        items.add(new ItemDescriptor(ItemType.FuncCall, handler.getCaller(), handler.getParams()));
                        items.add(new ItemDescriptor(ItemType.StringConstant, handler.getExtraConst()));
                    }
                    break;
                // The first lone % arms dropNext; a second one in a row emits a literal "%" and
                // disarms it, so "a%%b" gives "a", "%", "%b" through the StringConstant path.
                case FormattingStatement:
                    if (dropNext)
                        items.add(new ItemDescriptor(ItemType.StringConstant, percentMarker));
                    dropNext = !dropNext;
                    break;
                default:
                    throw new Exception("Incorrect parser state.");
            }
        }

        // A lone % with nothing after it, as in "abc%", leaves the escape pending and is rejected.
        if (dropNext) throw new Exception("Incorrect formatting statement.");

        return items;
    }

    /**
     * Classification produced by ItemHandler; handleFormatterString only ever emits StringConstant
     * and FuncCall items, splitting FuncCallPlusStringConstant in two and consuming
     * FormattingStatement.
     */
    public enum ItemType {
        StringConstant,
        FuncCall,
        FuncCallPlusStringConstant,
        FormattingStatement
    }

    /**
     * Result entry: function items fill funcName and funcParams and leave constValue null, while
     * constant items fill only constValue. funcParams can be null when the call had no
     * parentheses.
     */
    public class ItemDescriptor {
        ItemType type;
        String funcName;
        String constValue;
        ArrayList<String> funcParams;

        public ItemDescriptor(ItemType type, String funcName, ArrayList<String> funcParams) {
            this.type = type;
            this.funcName = funcName;
            this.funcParams = funcParams;
        }

        public ItemDescriptor(ItemType type, String constValue) {
            this.type = type;
            this.constValue = constValue;
        }

        public ItemType getType() {
            return type;
        }

        public String getConstValue() {
            return this.constValue;
        }

        public String getFuncName() {
            return funcName;
        }

        public ArrayList<String> getFuncParams() {
            return funcParams;
        }
    }

    /**
     * Classifies one %-prefixed segment; prepare() must run before any getter, otherwise the
     * getters throw.
     */
    private class ItemHandler {
        private final String expression;
        private boolean prepared;
        private ItemType type;
        private StringBuilder caller;

        private ArrayList<String> params;

        private String extraConst;

        public ItemHandler(String expression) {
            this.prepared = false;
            this.caller = new StringBuilder("");
            this.expression = expression;
        }

        public ItemType getType() throws Exception {
            if (this.prepared) return this.type;
            throw new Exception("Invalid ItemDescriptor state.");
        }

        public String getCaller() throws Exception {
            if (this.prepared) return this.caller.toString();
            throw new Exception("Invalid ItemDescriptor state.");
        }

        public ArrayList<String> getParams() throws Exception {
            if (this.prepared) return this.params;
            throw new Exception("Invalid ItemDescriptor state.");
        }

        public String getExtraConst() throws Exception {
            if (this.prepared) return this.extraConst;
            throw new Exception("Invalid ItemDescriptor state.");
        }

        /**
         * Collects the letters after the marker into caller and returns the index of the first
         * non-letter, or the expression length. "%name(1)" gives caller "name" and returns 5;
         * "%(x" returns FUNCTION_BLOCK_CODE; text without a leading marker returns
         * PLAIN_TEXT_CODE.
         */
        private int scanFunctionName() {
            int i;
            if (!expression.startsWith(percentMarker)) return PLAIN_TEXT_CODE;
            if (percentMarker.length() < expression.length())
                if (expression.charAt(percentMarker.length()) == '(') return FUNCTION_BLOCK_CODE;
            for (i = percentMarker.length(); i < expression.length(); i++) {
                if (Character.isLetter(expression.charAt(i)))
                    caller.append(expression.charAt(i));
                else break;
            }
            return i;
        }

        /**
         * Same quote and escape scan as substitutePercent, but commas inside quotes become
         * substMarker so that split(",") does not break quoted parameters. Quote characters
         * themselves are copied, so they remain part of the parameter text.
         */
        private String replaceParamSeparators(String str, String substMarker) throws Exception {
            boolean quotesOpened = false;
            boolean quoteDetected = false;

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < str.length(); i++) {
                switch (str.charAt(i)) {
                    case '"':
                        if (quotesOpened) {
                            if (quoteDetected) {
                                sb.append(str.charAt(i));
                            } else {
                                quotesOpened = false;
                                sb.append(str.charAt(i));
                            }
                        } else {
                            quotesOpened = true;
                            sb.append(str.charAt(i));
                        }
                        break;
                    case '\\':
                        if (quoteDetected) {
                            sb.append(str.charAt(i));
                            quoteDetected = false;
                        } else quoteDetected = true;
                        break;
                    case ',':
                        if (quotesOpened) {
                            if (quoteDetected)
                                throw new Exception("Incorrect formatting string");
                            else {
                                sb.append(substMarker);
                            }
                        } else sb.append(str.charAt(i));
                        break;
                    default:
                        if (quoteDetected) {
                            throw new Exception("Incorrect formatting string");
                        }
                        sb.append(str.charAt(i));
                }
            }
            return sb.toString();
        }

        /**
         * start is one past the first non-letter after the name, normally just after '('.
         * Parameters are taken up to the first ')' in the expression, and any text after it
         * becomes extraConst.
         */
        private void parseFunctionCall(int start) throws Exception {
            if (start > expression.length()) {
                // The name ran to the end of the expression, as in "%name", so this is a call with
                // no parameters and params stays null.
                type = ItemType.FuncCall;
            } else {
                if (expression.indexOf('(') != -1) {
                    int end = expression.indexOf(')');
                    if (end == -1) {
                        throw new Exception("Couldn't find ')' symbol");
                    }
                    // For "%name(1, 2)x", start is 6 and end is 10, giving paramsStr "1, 2".
                    String paramsStr = expression.substring(start, end).trim();
                    if (paramsStr.startsWith("(")) {
                        throw new Exception("Incorrect symbol '" + new StringBuilder().append(paramsStr.charAt(0)) + "'");
                    }
                    String subMarker = new UuidGeneratedValueProvider().getNewValue();
                    // Quoted commas are hidden while splitting and restored afterwards, then each
                    // piece is trimmed; "%f()" gives a single empty parameter.
                    String[] tmpArray = replaceParamSeparators(paramsStr.substring(0, paramsStr.length()), subMarker).split(",");
                    ArrayList<String> params = new ArrayList<>();
                    for (String s : tmpArray) params.add(s.trim().replaceAll(subMarker, ","));
                    // A ')' at the last position means nothing follows the call; otherwise the
                    // remainder, such as "x" above, becomes a separate constant.
                    if (end == expression.length() - 1) {
                        type = ItemType.FuncCall;
                    } else {
                        type = ItemType.FuncCallPlusStringConstant;
                        extraConst = expression.substring(end + 1);
                    }
                    this.params = params;
                } else {
                    // Without '(' the text from the first non-letter onwards becomes the constant,
                    // so "%name-x" gives caller "name" and constant "-x".
                    type = ItemType.FuncCallPlusStringConstant;
                    extraConst = expression.substring(start - 1);
                }
            }
        }

        /**
         * Treats "%(" as literal text: "%(abc" becomes the constant "(abc", with the marker
         * dropped.
         */
        private void parseParenConstant(int start) {
            if (expression.charAt(start) != '(') return;
            else {
                extraConst = expression.substring(start);
                type = ItemType.StringConstant;
            }
        }

        /**
         * Sets type, and caller, params or extraConst as the case requires, then marks the handler
         * prepared. A segment exactly as long as the marker is a lone %.
         */
        public void prepare() throws Exception {
            if (expression.length() == percentMarker.length())
                //this is formatting statement (an '%' character itself)
                type = ItemType.FormattingStatement;
            else {
                int end = scanFunctionName();
                switch (end) {
                    case PLAIN_TEXT_CODE:
                        type = ItemType.StringConstant;
                        extraConst = expression;
                        break;
                    case FUNCTION_BLOCK_CODE:
                        parseParenConstant(percentMarker.length());
                        break;
                    default:
                        parseFunctionCall(end + 1);
                        break;
                }
            }
            // Reached only when parsing did not throw, so a failed prepare leaves the getters
            // unusable.
            this.prepared = true;
        }
    }
}
