package com.eviware.soapui.support;

import net.sf.saxon.expr.XPathContext;
import net.sf.saxon.lib.ExtensionFunctionCall;
import net.sf.saxon.lib.ExtensionFunctionDefinition;
import net.sf.saxon.om.Item;
import net.sf.saxon.om.Sequence;
import net.sf.saxon.om.StructuredQName;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.BooleanValue;
import net.sf.saxon.value.SequenceType;
import net.sf.saxon.value.StringValue;

/**
 * Extension functions that the report stylesheets call. Saxon-HE has no reflexive calls to Java,
 * so the functions the stylesheets name in the "java:" namespaces of FilenameSupport and
 * StringUtils are registered here, one integrated function each, and hand on to those classes.
 */
public final class SaxonUtils {
	public static final String FILENAME_SUPPORT_NAMESPACE = "java:" + FilenameSupport.class.getName();
	public static final String STRING_UTILS_NAMESPACE = "java:" + StringUtils.class.getName();

	/**
	 * decode(fileName): the name a file name was made from by FilenameSupport.encode.
	 */
	public static final ExtensionFunctionDefinition FILENAME_SUPPORT_DECODE = new ExtensionFunctionDefinition() {
		@Override
		public StructuredQName getFunctionQName() {
			return new StructuredQName("filename", FILENAME_SUPPORT_NAMESPACE, "decode");
		}

		@Override
		public SequenceType[] getArgumentTypes() {
			return new SequenceType[] { SequenceType.OPTIONAL_STRING };
		}

		@Override
		public SequenceType getResultType(SequenceType[] suppliedArgumentTypes) {
			return SequenceType.SINGLE_STRING;
		}

		@Override
		public ExtensionFunctionCall makeCallExpression() {
			return new ExtensionFunctionCall() {
				@Override
				public Sequence call(XPathContext context, Sequence[] arguments) throws XPathException {
					return new StringValue(FilenameSupport.decode(stringArgument(arguments, 0)));
				}
			};
		}
	};

	/**
	 * replace(text, search, replacement [, isRegex [, ignoreCase]]): every match of the search text
	 * replaced, as StringUtils.replace does it. The search text is literal unless isRegex is true.
	 */
	public static final ExtensionFunctionDefinition STRING_UTILS_REPLACE = new ExtensionFunctionDefinition() {
		@Override
		public StructuredQName getFunctionQName() {
			return new StructuredQName("stringutils", STRING_UTILS_NAMESPACE, "replace");
		}

		@Override
		public int getMinimumNumberOfArguments() {
			return 3;
		}

		@Override
		public int getMaximumNumberOfArguments() {
			return 5;
		}

		@Override
		public SequenceType[] getArgumentTypes() {
			return new SequenceType[] { SequenceType.OPTIONAL_STRING, SequenceType.OPTIONAL_STRING,
					SequenceType.OPTIONAL_STRING, SequenceType.SINGLE_BOOLEAN, SequenceType.SINGLE_BOOLEAN };
		}

		@Override
		public SequenceType getResultType(SequenceType[] suppliedArgumentTypes) {
			return SequenceType.SINGLE_STRING;
		}

		@Override
		public ExtensionFunctionCall makeCallExpression() {
			return new ExtensionFunctionCall() {
				@Override
				public Sequence call(XPathContext context, Sequence[] arguments) throws XPathException {
					boolean isRegex = booleanArgument(arguments, 3);
					boolean ignoreCase = booleanArgument(arguments, 4);
					return new StringValue(StringUtils.replace(stringArgument(arguments, 0), stringArgument(arguments, 1),
							stringArgument(arguments, 2), isRegex, ignoreCase));
				}
			};
		}
	};

	private SaxonUtils() {
	}

	/**
	 * The string value of an argument; an empty sequence or a missing argument gives "".
	 */
	private static String stringArgument(Sequence[] arguments, int index) throws XPathException {
		if (index >= arguments.length) {
			return "";
		}
		Item item = arguments[index].head();
		return item == null ? "" : item.getStringValue();
	}

	private static boolean booleanArgument(Sequence[] arguments, int index) throws XPathException {
		if (index >= arguments.length) {
			return false;
		}
		Item item = arguments[index].head();
		return item instanceof BooleanValue booleanValue ? booleanValue.getBooleanValue()
				: item != null && Boolean.parseBoolean(item.getStringValue());
	}
}
