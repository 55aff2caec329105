/*
 * Adds a shared global style template to Jasper report designs. The styles file path under the
 * application home's reports directory is fixed when the class loads, and a static initializer
 * turns it into a double-quoted expression literal. addGlobalStyleTemplate attaches a template
 * whose source expression yields that literal. The expression is created once and reused for every
 * design.
 */
package com.eviware.soapui.reporting.engine.jasper;

import com.welvitro.ready.core.ReadyApiPaths;

import java.io.File;

import net.sf.jasperreports.engine.JRExpression;
import net.sf.jasperreports.engine.JRExpressionChunk;
import net.sf.jasperreports.engine.design.JRDesignReportTemplate;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.type.ExpressionTypeEnum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JasperTools {
    private static final Logger LOGGER = LoggerFactory.getLogger(JasperTools.class);

    /**
     * Points to reports/styles.jrtx relative to the application home directory.
     */
    private static String globalStylesPath = ReadyApiPaths.absolutePath(ReadyApiPaths.relativeToReadyApiHomeDir("reports",
            new String[]{"styles.jrtx"}));
    private static JasperTools.StyleTemplateExpression styleTemplateExpression;

    private static String quotedStylesPath;

    static {

        StringBuffer s = new StringBuffer();
        s.append('"');
        for (int i = 0; i < globalStylesPath.length(); i++) {
            char c = globalStylesPath.charAt(i);
            // escape backslashes for the quoted expression text
            if (c == '\\') {
                s.append(c);
            }
            s.append(c);
        }
        s.append('"');
        quotedStylesPath = s.toString();
        LOGGER.info("Loading global styles from [" + globalStylesPath + "]");
    }

    public static void addGlobalStyleTemplate(JasperDesign jd) {
        File globalStyle = new File(globalStylesPath);
        // The file is checked on every call, so a styles file added later is picked up by later
        // designs; when it is absent the design gets no template and only a warning is logged.
        if (globalStyle.exists()) {
            JRDesignReportTemplate st = new JRDesignReportTemplate();
            // created once and shared
            if (styleTemplateExpression == null) {
                styleTemplateExpression = new StyleTemplateExpression();
            }
            st.setSourceExpression(styleTemplateExpression);
            jd.addTemplate(st);
        } else {
            LOGGER.warn("Missing global styles [" + globalStylesPath + "]");
        }
    }

    /**
     * A fixed expression made of one text chunk whose text is the quoted path; it holds no
     * per-design state, so clone returns the same instance.
     */
    private static final class StyleTemplateExpression implements JRExpression {
        private StylePathJRExpression pathExpression = new StylePathJRExpression();

        private final class StylePathJRExpression implements JRExpressionChunk {
            public String getText() {
                return StyleTemplateExpression.this.getText();
            }

            public Object clone() {
                return this;
            }

            public byte getType() {
                return JRExpressionChunk.TYPE_TEXT;
            }
        }

        public JRExpressionChunk[] getChunks() {
            return new JRExpressionChunk[]{pathExpression};
        }

        public int getId() {
            return JRExpression.NOT_USED_ID;
        }

        public String getText() {
            return JasperTools.quotedStylesPath;
        }

        public Class<?> getValueClass() {
            return java.lang.String.class;
        }

        public String getValueClassName() {
            return java.lang.String.class.getName();
        }

        public Object clone() {
            return this;
        }

        @Override
        public net.sf.jasperreports.engine.type.ExpressionTypeEnum getType() {
            return net.sf.jasperreports.engine.type.ExpressionTypeEnum.DEFAULT;
        }
    }
}
