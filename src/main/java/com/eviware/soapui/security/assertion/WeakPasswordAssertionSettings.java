/*
 * Holds the settings of a weak-password check, converting between an XmlObject, a generated form
 * dialog, and a list of passay rules. The constructor stores the XML and reads it into fields at
 * once, so getRules works without the dialog ever being shown. configureSettings calls
 * buildDialog, which re-reads the fields from the stored configuration before filling the form.
 * Only when the user confirms does it parse the form back into the fields and replace the
 * configuration via createConfiguration. getRules reads the fields as they stand, so it reflects
 * either the initial XML or the last confirmed dialog.
 */
package com.eviware.soapui.security.assertion;

import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.passay.CharacterCharacteristicsRule;
import org.passay.CharacterRule;
import org.passay.EnglishCharacterData;
import org.passay.EnglishSequenceData;
import org.passay.IllegalSequenceRule;
import org.passay.LengthRule;
import org.passay.RepeatCharacterRegexRule;
import org.passay.Rule;

public class WeakPasswordAssertionSettings {

    /**
     * These nine keys name the XML elements. initSettings reads them and createConfiguration
     * writes them, so reading and writing stay in step only while both use these same constants.
     */
    public static final String MINIMUM_PASSWORD_LENGTH = "minimumPasswordLength";
    public static final String DO_NOT_ALLOW_QWERTY_SEQUENCES = "DoNotAllowQwertySequences";
    public static final String DO_NOT_ALLOW_ALPHABETICAL_SEQUENCES = "DoNotAllowAlphabeticalSequences";
    public static final String DO_NOT_ALLOW_NUMERICAL_SEQUENCES = "DoNotAllowNumericalSequences";
    public static final String DO_NOT_ALLOW_REPEATED_CHARACTERS = "DoNotAllowRepeatedCharacters";
    public static final String NUMBER_OF_REQUIRED_DIGIT_CHARACTERS = "numberOfRequiredDigitsCharacters";
    public static final String NUMBER_OF_REQUIRED_NON_ALPHA_NUMERIC_CHARACTERS = "numberOfRequiredNonAlphaNumericCharacters";
    public static final String NUMBER_OF_REQUIRED_UPPERCASE_CHARACTERS = "numberOfRequiredUppercaseCharacters";
    public static final String NUMBER_OF_REQUIRED_LOWERCASE_CHARACTERS = "numberOfRequiredLowercaseCharacters";

    /**
     * A value of zero or less makes getRules leave out the length rule.
     */
    private int minPasswordLength;
    /**
     * Each of these four flags adds one sequence or repeat rule in getRules when true.
     */
    private boolean doNotAllowQwertySequences;
    private boolean doNotAllowAlphabeticalSequences;
    private boolean doNotAllowNumericalSequences;
    private boolean doNotAllowRepeatedCharacters;
    /**
     * These four counts are minimum numbers of characters per class. A count of zero or less drops
     * that class from the combined character rule.
     */
    private int numberOfRequiredDigits;
    private int numberOfRequiredNonAlphaNumeric;
    private int numberOfRequiredUppercase;
    private int numberOfRequiredLowercase;
    /**
     * Holds the XML that the fields were last read from or written to. Only a confirmed dialog
     * replaces it.
     */
    private XmlObject configuration;



    public WeakPasswordAssertionSettings(XmlObject configuration){
        this.configuration = configuration;
        initSettings();
    }


    public XmlObject getConfiguration() {
        return configuration;
    }

    /**
     * Missing keys fall back to these defaults: a length of 8, all four sequence and repeat flags
     * on, and one character required in each class. Any field value not yet written to
     * configuration is overwritten.
     */
    public void initSettings() {

        XmlObjectConfigurationReader reader = new XmlObjectConfigurationReader(configuration);

        minPasswordLength = reader.readInt(MINIMUM_PASSWORD_LENGTH, 8);
        doNotAllowQwertySequences = reader.readBoolean(DO_NOT_ALLOW_QWERTY_SEQUENCES, true);
        doNotAllowAlphabeticalSequences = reader.readBoolean(DO_NOT_ALLOW_ALPHABETICAL_SEQUENCES, true);
        doNotAllowNumericalSequences = reader.readBoolean(DO_NOT_ALLOW_NUMERICAL_SEQUENCES, true);
        doNotAllowRepeatedCharacters = reader.readBoolean(DO_NOT_ALLOW_REPEATED_CHARACTERS, true);

        numberOfRequiredDigits = reader.readInt(NUMBER_OF_REQUIRED_DIGIT_CHARACTERS, 1);
        numberOfRequiredNonAlphaNumeric = reader.readInt(NUMBER_OF_REQUIRED_NON_ALPHA_NUMERIC_CHARACTERS, 1);
        numberOfRequiredUppercase = reader.readInt(NUMBER_OF_REQUIRED_UPPERCASE_CHARACTERS, 1);
        numberOfRequiredLowercase = reader.readInt(NUMBER_OF_REQUIRED_LOWERCASE_CHARACTERS, 1);

    }


    /**
     * Builds a new XmlObject under the same keys that initSettings reads, so a later initSettings
     * call reads back exactly these field values.
     */
    protected XmlObject createConfiguration() {
        XmlObjectConfigurationBuilder builder = new XmlObjectConfigurationBuilder();

        builder.add(MINIMUM_PASSWORD_LENGTH, minPasswordLength);
        builder.add(DO_NOT_ALLOW_QWERTY_SEQUENCES, doNotAllowQwertySequences);
        builder.add(DO_NOT_ALLOW_ALPHABETICAL_SEQUENCES, doNotAllowAlphabeticalSequences);
        builder.add(DO_NOT_ALLOW_NUMERICAL_SEQUENCES, doNotAllowNumericalSequences);
        builder.add(DO_NOT_ALLOW_REPEATED_CHARACTERS, doNotAllowRepeatedCharacters);

        builder.add(NUMBER_OF_REQUIRED_DIGIT_CHARACTERS, numberOfRequiredDigits);
        builder.add(NUMBER_OF_REQUIRED_NON_ALPHA_NUMERIC_CHARACTERS, numberOfRequiredNonAlphaNumeric);
        builder.add(NUMBER_OF_REQUIRED_UPPERCASE_CHARACTERS, numberOfRequiredUppercase);
        builder.add(NUMBER_OF_REQUIRED_LOWERCASE_CHARACTERS, numberOfRequiredLowercase);


        return builder.finish();
    }

    /**
     * The form is generated from the annotated WeakPasswordConfigDialog interface. Its fields are
     * addressed by that interface's display-name constants, not by the XML keys. Calling
     * initSettings first makes the form show the stored configuration.
     */
    protected XFormDialog buildDialog() {
        initSettings();
        XFormDialog dialog = ADialogBuilder.buildDialog(WeakPasswordConfigDialog.class);
        dialog.setSize(600, 600);

        dialog.setIntValue(WeakPasswordConfigDialog.MINIMUM_PASSWORD_LENGTH, minPasswordLength);
        dialog.setBooleanValue(WeakPasswordConfigDialog.DO_NOT_ALLOW_QWERTY_SEQUENCES, doNotAllowQwertySequences);
        dialog.setBooleanValue(WeakPasswordConfigDialog.DO_NOT_ALLOW_ALPHABETICAL_SEQUENCES, doNotAllowAlphabeticalSequences);
        dialog.setBooleanValue(WeakPasswordConfigDialog.DO_NOT_ALLOW_NUMERICAL_SEQUENCES, doNotAllowNumericalSequences);
        dialog.setBooleanValue(WeakPasswordConfigDialog.DO_NOT_ALLOW_REPEATED_CHARACTERS, doNotAllowRepeatedCharacters);

        dialog.setIntValue(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_DIGIT_CHARACTERS, numberOfRequiredDigits);
        dialog.setIntValue(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_NON_ALPHA_NUMERIC_CHARACTERS, numberOfRequiredNonAlphaNumeric);
        dialog.setIntValue(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_UPPERCASE_CHARACTERS, numberOfRequiredUppercase);
        dialog.setIntValue(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_LOWERCASE_CHARACTERS, numberOfRequiredLowercase);

        return dialog;
    }


    /**
     * Returns true only when the dialog ends with the OK value, and in that case updates both the
     * fields and the configuration. Any other return value leaves everything unchanged.
     */
    public boolean configureSettings() {

        XFormDialog dialog = buildDialog();

        try {
            dialog.show();
            // 1 is the dialog's OK return value
            if (dialog.getReturnValue() == 1) {

                // Integer.parseInt throws NumberFormatException on text that is not an integer.
                // The exception then propagates after the finally block has released the dialog.
                minPasswordLength = Integer.parseInt(dialog.getFormField(WeakPasswordConfigDialog.MINIMUM_PASSWORD_LENGTH).getValue());

                // Boolean.parseBoolean gives true only for the text "true" in any letter case;
                // every other value, including null, gives false.
                doNotAllowQwertySequences = Boolean.parseBoolean(dialog.getFormField(WeakPasswordConfigDialog.DO_NOT_ALLOW_QWERTY_SEQUENCES).getValue());
                doNotAllowAlphabeticalSequences = Boolean.parseBoolean(dialog.getFormField(WeakPasswordConfigDialog.DO_NOT_ALLOW_ALPHABETICAL_SEQUENCES).getValue());
                doNotAllowNumericalSequences = Boolean.parseBoolean(dialog.getFormField(WeakPasswordConfigDialog.DO_NOT_ALLOW_NUMERICAL_SEQUENCES).getValue());
                doNotAllowRepeatedCharacters = Boolean.parseBoolean(dialog.getFormField(WeakPasswordConfigDialog.DO_NOT_ALLOW_REPEATED_CHARACTERS).getValue());

                numberOfRequiredDigits = Integer.parseInt(dialog.getFormField(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_DIGIT_CHARACTERS).getValue());
                numberOfRequiredNonAlphaNumeric = Integer.parseInt(dialog.getFormField(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_NON_ALPHA_NUMERIC_CHARACTERS).getValue());
                numberOfRequiredUppercase = Integer.parseInt(dialog.getFormField(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_UPPERCASE_CHARACTERS).getValue());
                numberOfRequiredLowercase = Integer.parseInt(dialog.getFormField(WeakPasswordConfigDialog.NUMBER_OF_REQUIRED_LOWERCASE_CHARACTERS).getValue());

                // Rebuilding the XML here lets getConfiguration return the confirmed values.
                configuration = createConfiguration();

                return true;
            } else {
                return false;
            }
        } finally {
            // Runs on every path, including the cancel branch and a thrown parse exception.
            dialog.release();
        }

    }



    @SuppressWarnings("unchecked")
    public List<Rule> getRules(){
        CharacterCharacteristicsRule digitsAndPunctuation = new CharacterCharacteristicsRule();

        if(numberOfRequiredDigits > 0){
            digitsAndPunctuation.getRules().add(new CharacterRule(EnglishCharacterData.Digit, numberOfRequiredDigits));
        }
        if(numberOfRequiredNonAlphaNumeric > 0){
            digitsAndPunctuation.getRules().add(new CharacterRule(EnglishCharacterData.Special, numberOfRequiredNonAlphaNumeric));
        }
        if(numberOfRequiredUppercase > 0){
            digitsAndPunctuation.getRules().add(new CharacterRule(EnglishCharacterData.UpperCase, numberOfRequiredUppercase));
        }
        if(numberOfRequiredLowercase > 0){
            digitsAndPunctuation.getRules().add(new CharacterRule(EnglishCharacterData.LowerCase, numberOfRequiredLowercase));
        }

        List<Rule> rules = new ArrayList<Rule>();
        // When every class count is zero or less, there are no sub-rules and the characteristics
        // rule is not added at all.
        if(!digitsAndPunctuation.getRules().isEmpty()){
            // Requiring as many characteristics as there are sub-rules means every configured
            // class must be satisfied. For example, with digits set to 0 and the other classes set
            // to 1, there are three sub-rules and all three must pass.
            digitsAndPunctuation.setNumberOfCharacteristics(digitsAndPunctuation.getRules().size());
            rules.add(digitsAndPunctuation);
        }

        if(minPasswordLength > 0){
            // Integer.MAX_VALUE as the upper bound leaves only the minimum in force. With the
            // default of 8, a 7-character password fails.
            rules.add(new LengthRule(minPasswordLength, Integer.MAX_VALUE));
        }

        if(doNotAllowAlphabeticalSequences){
            // Alphabetical and numerical runs are rejected from 3 characters, such as "abc" or
            // "123". The true argument also catches runs that wrap around the end of the sequence.
            rules.add(new IllegalSequenceRule(EnglishSequenceData.Alphabetical, 3, true));
        }
        if(doNotAllowNumericalSequences){
            rules.add(new IllegalSequenceRule(EnglishSequenceData.Numerical, 3, true));
        }
        if(doNotAllowQwertySequences){
            // Keyboard runs need 5 characters to be rejected, for example "qwert", so shorter runs
            // such as "qwe" pass this rule.
            rules.add(new IllegalSequenceRule(EnglishSequenceData.USQwerty, 5, true));
        }
        if(doNotAllowRepeatedCharacters){
            // Rejects a character repeated 3 or more times in a row, such as "aaa".
            rules.add(new RepeatCharacterRegexRule(3));
        }

        return rules;
    }

    /**
     * The generated dialog's layout comes from these annotated constants, and each constant's
     * value is the key used with setIntValue, setBooleanValue and getFormField.
     */
    @AForm(description = "", name = "Weak Password Assertion",
            helpUrl = "/testing/assertions/reference/security/password.html")
    protected interface WeakPasswordConfigDialog {
        @AField(description = "Minimum password length", name = "Minimum Password Length", type = AField.AFieldType.INT)
        public static final String MINIMUM_PASSWORD_LENGTH = "Minimum Password Length";
        @AField(description = "Do not allow qwerty sequences", name = "###Not Allow Qwerty sequences", type = AField.AFieldType.BOOLEAN)
        public static final String DO_NOT_ALLOW_QWERTY_SEQUENCES = "###Not Allow Qwerty sequences";
        @AField(description = "Do not allow alphabetical sequences (e.g. \"ABC\")", name = "###Do not allow alphabetical sequences", type = AField.AFieldType.BOOLEAN)
        public static final String DO_NOT_ALLOW_ALPHABETICAL_SEQUENCES = "###Do not allow alphabetical sequences";
        @AField(description = "Do not allow numerical sequences (e.g. \"123\")", name = "###Do not allow numerical sequences", type = AField.AFieldType.BOOLEAN)
        public static final String DO_NOT_ALLOW_NUMERICAL_SEQUENCES = "###Do not allow numerical sequences";
        @AField(description = "Do not allow repeated characters (e.g. \"AAA\")", name = "###Do not allow repeated characters", type = AField.AFieldType.BOOLEAN)
        public static final String DO_NOT_ALLOW_REPEATED_CHARACTERS = "###Do not allow repeated characters";

        /**
         * This label and the empty label at the end are display-only; configureSettings never
         * reads them.
         */
        @AField(description = "", name = "Character rules:", type = AField.AFieldType.LABEL)
        public static final String CHAR_RULES_LABEL = "Character rules:";

        @AField(description = "Required number of digit characters", name = "Digits", type = AField.AFieldType.INT)
        public static final String NUMBER_OF_REQUIRED_DIGIT_CHARACTERS = "Digits";
        @AField(description = "Required number of non-alpha-numeric characters", name = "Non-alphanumeric characters", type = AField.AFieldType.INT)
        public static final String NUMBER_OF_REQUIRED_NON_ALPHA_NUMERIC_CHARACTERS = "Non-alphanumeric characters";
        @AField(description = "Required number of uppercase characters", name = "Uppercase characters", type = AField.AFieldType.INT)
        public static final String NUMBER_OF_REQUIRED_UPPERCASE_CHARACTERS = "Uppercase characters";
        @AField(description = "Required number of lowercase characters", name = "Lowercase characters", type = AField.AFieldType.INT)
        public static final String NUMBER_OF_REQUIRED_LOWERCASE_CHARACTERS = "Lowercase characters";

        @AField(description = "", name = "", type = AField.AFieldType.LABEL)
        public static final String LABEL = "";
    }

}
