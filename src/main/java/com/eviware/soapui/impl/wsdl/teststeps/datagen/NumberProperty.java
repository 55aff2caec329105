/*
 * Generates numbers on each call, either stepping from a start value toward an end value and
 * wrapping back, or picking a random multiple of the step within the range. Start, end, step and
 * an optional DecimalFormat pattern are kept as typed text and parsed on every call, with blank
 * fields falling back to 0, Float.MAX_VALUE and 1. The last value returned is held in current.
 * prepare seeds it from the start value unless a persisted series is being continued, and with
 * persist on every call saves it back to the configuration. A value set through the editor
 * replaces the next generated value once, and the series continues from it.
 */
package com.eviware.soapui.impl.wsdl.teststeps.datagen;

import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.SimpleBindingForm;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;
import com.jgoodies.binding.PresentationModel;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Locale;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang3.StringUtils;

public class NumberProperty extends AbstractDataGeneratorProperty {
    public static final String TYPE = "Number";
    /**
     * Scale used only when the range divided by the step has no exact decimal result, for example
     * a range of 1 with a step of 3.
     */
    private static final int DIVIDE_SCALE = 46;
    /**
     * Divisor giving half a step, which is added before a random value is snapped to the step
     * grid.
     */
    private static final int HALF_DIVISOR = 2;
    private static final boolean DEFAULT_FLAG = false;

    private static final BigDecimal MIN_VALUE = new BigDecimal(0.0);
    private static final BigDecimal MAX_VALUE = new BigDecimal( Float.MAX_VALUE );
    private static final BigDecimal DEFAULT_STEP = new BigDecimal(1.0);

    private String startValue;
    private String endValue;
    private String stepValue;
    private String pattern;
    private boolean random;
    private boolean persist;
    /**
     * Last value returned; getValue advances from it, and save writes it only while persist is on.
     */
    private BigDecimal current;
    private SimpleBindingForm form;
    private SBLabel valueLabel;
    private JButton setValueButton;
    /**
     * Value typed through Set Value. When valueOverridden is set, getValue returns it once in
     * place of the next generated value and then clears the flag.
     */
    private BigDecimal overrideValue;
    private boolean valueOverridden;

    public NumberProperty() {
        super(TYPE, "Generates a number sequentially or randomly", false);
    }

    @Override
    protected void load(XmlObjectConfigurationReader reader) {
        startValue = reader.readString("start", "");
        endValue = reader.readString("end", "");
        stepValue = reader.readString("step", "");
        pattern = reader.readString("pattern", "");
        random = reader.readBoolean("random", DEFAULT_FLAG);
        persist = reader.readBoolean("persist", DEFAULT_FLAG);
        current = reader.readBigDecimal("current", new BigDecimal(0));
    }

    @Override
    protected void save(XmlObjectConfigurationBuilder builder) {
        builder.add("start", startValue);
        builder.add("end", endValue);
        builder.add("step", stepValue);
        builder.add("pattern", pattern);
        builder.add("random", random);
        builder.add("persist", persist);
        if (persist) {
            builder.add("current", current);
        }
    }

    @Override
    public synchronized String getValue(TestCaseRunContext context, TestCaseRunner runner) {
        // The fields are parsed here as plain decimals; an unparsable field logs an error and
        // counts as 0.
        BigDecimal start = parseOrDefault(context, startValue, MIN_VALUE);
        BigDecimal end = parseOrDefault(context, endValue, MAX_VALUE);
        BigDecimal step = parseOrDefault(context, stepValue, DEFAULT_STEP);
        if (valueOverridden) {
            current = overrideValue;
            valueOverridden = false;
        } else {
            // Advances current, then computes the value after it only to show in the label. With
            // start 1 and step 1, prepare sets current to 1, so the first call returns 2 and the
            // label shows 3.
            current = nextValue(start, end, step, current);
            BigDecimal nextVal = nextValue(start, end, step, current);
            if (valueLabel != null) {
                valueLabel.setText(formatValue(nextVal, true));
            }
        }

        // Saving on every call keeps the stored current in step, so the next run can resume from
        // it.
        if (persist) {
            saveConfig();
        }

        return formatValue(current, true);
    }

    private BigDecimal nextValue(BigDecimal start, BigDecimal end, BigDecimal step, BigDecimal current) {
        BigDecimal nextVal = current;
        if (random) {
            // rand lies in [0, 1), so randDiff covers the range from 0 up to just below end minus
            // start.
            BigDecimal rand = new BigDecimal(Math.random());
            BigDecimal diff = end.subtract(start);
            BigDecimal steps;
            try {
                // Exact division throws ArithmeticException when the quotient does not terminate,
                // so the fallback rounds it to DIVIDE_SCALE digits.
                steps = diff.divide(step);
            } catch (ArithmeticException e) {
                steps = diff.divide(step, DIVIDE_SCALE, BigDecimal.ROUND_HALF_UP);
            }
            BigDecimal randDiff = steps.multiply(rand).multiply(step);
            BigDecimal shiftFactor = step.divide(new BigDecimal(HALF_DIVISOR));
            BigDecimal rawVal = start.add(randDiff).add(shiftFactor);
            // Adding half a step and then removing the remainder rounds to the nearest whole
            // multiple of step for positive values; the grid is counted from zero. With start 0,
            // end 10, step 1 and rand 0.37: steps is 10, randDiff 3.7, rawVal 4.2, remainder 0.2,
            // result 4.
            nextVal = rawVal.subtract(rawVal.remainder(step));

        } else {
            // The end is inclusive, so the value wraps to start only once it passes end: start 0,
            // end 3, step 1 gives 1, 2, 3, 0. A negative step counts down and wraps once the value
            // falls below end. A zero step leaves the value unchanged.
            nextVal = nextVal.add(step);
            BigDecimal decimal0 = new BigDecimal(0);
            if (step.compareTo(decimal0) == 1 && nextVal.compareTo(end) == 1) {
                nextVal = start;
            } else if (step.compareTo(decimal0) == -1 && nextVal.compareTo(end) == -1) {
                nextVal = start;
            }
        }
        return nextVal;
    }

    private BigDecimal parseOrDefault(TestCaseRunContext context, @Nullable String definition, BigDecimal defaultValue) {
        BigDecimal result = defaultValue;
        if (StringUtils.isNotBlank(definition)) {
            result = parseDecimal(definition);
        }

        return result;
    }

    private BigDecimal parseDecimal(String startDefn) {
        BigDecimal result = new BigDecimal(0);
        try {
            result = new BigDecimal(startDefn);
        } catch (NumberFormatException nfe) {
            Logging.logError(nfe, "Could not convert value '" + startDefn
                    + "' to a floating number in the DataGen Number configuration. Please check your input.");
        }
        return result;
    }

    private String formatValue(BigDecimal num, boolean forGeneration) {
        // A fixed US locale keeps the decimal separator a dot whatever the system locale is.
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(new Locale("en", "US"));
        // The pattern applies only to generated and displayed values. The Set Value prompt gets a
        // plain number with at most two decimals and no grouping, which the BigDecimal constructor
        // in SetValueAction can read back.
        if (forGeneration && StringUtils.isNotBlank(pattern)) {
            format.applyPattern(pattern);
        } else {
            format.setMaximumFractionDigits(2);
            format.setGroupingUsed(false);
        }
        return format.format(num);
    }

    @Override
    protected JComponent buildUI() {
        JPanel panel = new SBPanel(new BorderLayout());

        // The field names bind by name to the bean getters and setters below, and each setter
        // saves the configuration.
        form = new SimpleBindingForm(new PresentationModel(this));
        form.addSpace(3);
        // Start is locked while persist is on, because prepare then keeps a nonzero saved value
        // instead of restarting from Start.
        form.appendTextField("startValue", "Start", "Value to start at").setEnabled(!persist);
        form.appendTextField("endValue", "End", "Value to end at");
        form.appendTextField("stepValue", "Step", "Value to step with");
        form.appendTextField("pattern", "Pattern", "DecimalFormat pattern");
        form.appendCheckBox("random", "Random", "Randomize instead of step");
        form.appendCheckBox("persist", "Persist", "Persist series between test runs");
        form.append("Next value to be returned:", createValueRow());

        panel.add(form.getPanel(), BorderLayout.CENTER);

        return new CommonJScrollPane(panel);
    }

    private JComponent createValueRow() {
        ButtonBarBuilder builder = new ButtonBarBuilder();
        // The label and the button start disabled in random mode, and setRandom keeps them in step
        // afterwards.
        valueLabel = SBLabelFactory.createDefaultLabelNoUppercase(formatValue(current, true)).build();
        valueLabel.setEnabled(!isRandom());
        UISupport.setFixedSize(valueLabel, 150, 20);
        builder.addFixed(valueLabel);
        setValueButton = SBButtonBuilder.createSecondaryButton().setAction(new SetValueAction()).build();
        setValueButton.setEnabled(!isRandom());
        builder.addFixed(setValueButton);
        return builder.getPanel();
    }

    @Override
    public void prepare(TestCaseRunContext context, TestCaseRunner runner) {
        super.prepare(context, runner);
        try {
            // A zero current counts as no saved series, so the sequence restarts from start in
            // that case as well as whenever persist is off. Only here is the start text run
            // through property expansion.
            if (current.compareTo(new BigDecimal(0)) == 0 || !isPersist()) {
                current = StringUtils.isBlank(startValue) ? new BigDecimal(0) : parseDecimal(PropertyExpander
                        .expandProperties(context, startValue));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public boolean isPersist() {
        return persist;
    }

    public void setPersist(boolean persist) {
        // Returning early when nothing changes avoids resetting current and saving again.
        if (this.persist == persist) {
            return;
        }

        this.persist = persist;
        if (!persist) {
            // Clears the series position, which save no longer writes once persist is off.
            current = new BigDecimal(0);
        }

        if (form != null) {
            // Looks up the Start field by its label, which must match the label given in buildUI.
            form.getComponent("Start").setEnabled(!persist);
        }

        saveConfig();
    }

    public String getEndValue() {
        return endValue;
    }

    public void setEndValue(String endValue) {
        this.endValue = endValue;
        saveConfig();
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
        saveConfig();
    }

    public boolean isRandom() {
        return random;
    }

    public void setRandom(boolean random) {
        this.random = random;
        if (valueLabel != null) {
            valueLabel.setEnabled(!random);
        }

        if (setValueButton != null) {
            setValueButton.setEnabled(!random);
        }

        saveConfig();
    }

    public String getStartValue() {
        return startValue;
    }

    public void setStartValue(String startValue) {
        this.startValue = startValue;
        saveConfig();
    }

    public String getStepValue() {
        return stepValue;
    }

    public void setStepValue(String stepValue) {
        this.stepValue = stepValue;
        saveConfig();
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
    }

    public BigDecimal getCurrent() {
        return current;
    }

    /**
     * Lets the user choose the next value returned. It takes effect at the next getValue call, and
     * the sequence then continues from it.
     */
    private class SetValueAction extends AbstractAction {
        public SetValueAction() {
            super("Set Value");
        }

        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            String input = UISupport.prompt("Specify new value for this property", "Set Value", formatValue(current,
                    false));
            // Cancelling the prompt gives null and leaves everything unchanged.
            if (input == null) {
                return;
            }

            try {
                // The value is used only if it parses; a bad entry shows an error and keeps any
                // earlier override as it was.
                overrideValue = new BigDecimal(input);
                valueLabel.setText(formatValue(overrideValue, true));
                valueOverridden = true;
            } catch (NumberFormatException e) {
                UISupport.showErrorMessage("Could not convert the value '" + input
                        + "' to a floating number. Please check your input.");
            }
        }
    }

    @Override
    public boolean isRequestPart() {
        return false;
    }
}
