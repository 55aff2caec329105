/*
 * Defines an XML string type restricted to fourteen operator names, each paired with a fixed int
 * code from 1 to 14. The nested Enum builds a single table of instances that answers lookups by
 * name and by code. The constants below fetch their instances from that table, and the int mirrors
 * expose the codes for switching. Values are read and written through getEnumValue and
 * setEnumValue.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.schema.SimpleTypeFactory;
import org.apache.xmlbeans.metadata.system.soapui.TypeSystemHolder;

/**
 * An XML ConditionalMatchOperator.
 *
 * This is an atomic type that is a restriction of XmlString.
 */
public interface ConditionalMatchOperatorConfig extends XmlString {
	/**
	 * type is read from Factory, and interface fields initialize in textual order, so Factory must
	 * stay declared above it.
	 */
	SimpleTypeFactory<ConditionalMatchOperatorConfig> Factory = new SimpleTypeFactory<ConditionalMatchOperatorConfig>(
			TypeSystemHolder.typeSystem, "conditionalmatchoperatorea4dtype");
	SchemaType type = Factory.getType();

	org.apache.xmlbeans.StringEnumAbstractBase getEnumValue();

	void setEnumValue(org.apache.xmlbeans.StringEnumAbstractBase e);

	final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase {
		/**
		 * Returns the enum value for a string, or null if none.
		 */
		public static Enum forString(String s) {
			// Name lookup is exact; for example "CONTAINS" yields the instance with code 5.
			return (Enum) table.forString(s);
		}

		/**
		 * Returns the enum value corresponding to an int, or null if none.
		 */
		public static Enum forInt(int i) {
			// For example forInt(6) yields REGEXP, while 0 or 15 lie outside the codes and yield
			// null.
			return (Enum) table.forInt(i);
		}

		/**
		 * A private constructor means the only instances are the fourteen created in table.
		 */
		private Enum(String s, int i) {
			super(s, i);
		}

		/**
		 * Codes run from 1 to 14 with no gaps; readResolve maps back by code, so renumbering
		 * changes which operator a deserialized value becomes.
		 */
		static final int INT_EQUALS = 1;
		static final int INT_NOT_EQUALS = 2;
		static final int INT_EQUALS_ONE_OF = 3;
		static final int INT_EQUALS_NONE_OF = 4;
		static final int INT_CONTAINS = 5;
		static final int INT_REGEXP = 6;
		static final int INT_GREATER_THAN = 7;
		static final int INT_LESS_THAN = 8;
		static final int INT_GREATER_THAN_OR_EQUAL_TO = 9;
		static final int INT_LESS_THAN_OR_EQUAL_TO = 10;
		static final int INT_IS_EMPTY = 11;
		static final int INT_IS_NOT_EMPTY = 12;
		static final int INT_DOES_NOT_CONTAIN = 13;
		static final int INT_EXISTS = 14;

		/**
		 * forString, forInt and every constant below all resolve against this one array.
		 */
		public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
				new org.apache.xmlbeans.StringEnumAbstractBase.Table(new Enum[]{
						new Enum("EQUALS", INT_EQUALS),
						new Enum("NOT_EQUALS", INT_NOT_EQUALS),
						new Enum("EQUALS_ONE_OF", INT_EQUALS_ONE_OF),
						new Enum("EQUALS_NONE_OF", INT_EQUALS_NONE_OF),
						new Enum("CONTAINS", INT_CONTAINS),
						new Enum("REGEXP", INT_REGEXP),
						new Enum("GREATER_THAN", INT_GREATER_THAN),
						new Enum("LESS_THAN", INT_LESS_THAN),
						new Enum("GREATER_THAN_OR_EQUAL_TO", INT_GREATER_THAN_OR_EQUAL_TO),
						new Enum("LESS_THAN_OR_EQUAL_TO", INT_LESS_THAN_OR_EQUAL_TO),
						new Enum("IS_EMPTY", INT_IS_EMPTY),
						new Enum("IS_NOT_EMPTY", INT_IS_NOT_EMPTY),
						new Enum("DOES_NOT_CONTAIN", INT_DOES_NOT_CONTAIN),
						new Enum("EXISTS", INT_EXISTS),
				});
		private static final long serialVersionUID = 1L;

		/**
		 * Deserialization produces a fresh object; replacing it with the table instance of the
		 * same code keeps one instance per operator, so == comparisons still hold.
		 */
		private Object readResolve() {
			return forInt(intValue());
		}
	}

	/**
	 * Each constant is looked up by name, so a name missing from the table would leave it null.
	 */
	Enum EQUALS = Enum.forString("EQUALS");
	Enum NOT_EQUALS = Enum.forString("NOT_EQUALS");
	Enum EQUALS_ONE_OF = Enum.forString("EQUALS_ONE_OF");
	Enum EQUALS_NONE_OF = Enum.forString("EQUALS_NONE_OF");
	Enum CONTAINS = Enum.forString("CONTAINS");
	Enum REGEXP = Enum.forString("REGEXP");
	Enum GREATER_THAN = Enum.forString("GREATER_THAN");
	Enum LESS_THAN = Enum.forString("LESS_THAN");
	Enum GREATER_THAN_OR_EQUAL_TO = Enum.forString("GREATER_THAN_OR_EQUAL_TO");
	Enum LESS_THAN_OR_EQUAL_TO = Enum.forString("LESS_THAN_OR_EQUAL_TO");
	Enum IS_EMPTY = Enum.forString("IS_EMPTY");
	Enum IS_NOT_EMPTY = Enum.forString("IS_NOT_EMPTY");
	Enum DOES_NOT_CONTAIN = Enum.forString("DOES_NOT_CONTAIN");
	Enum EXISTS = Enum.forString("EXISTS");

	/**
	 * Public copies of the codes let code outside Enum switch on them, for example case INT_EXISTS
	 * for 14.
	 */
	int INT_EQUALS = Enum.INT_EQUALS;
	int INT_NOT_EQUALS = Enum.INT_NOT_EQUALS;
	int INT_EQUALS_ONE_OF = Enum.INT_EQUALS_ONE_OF;
	int INT_EQUALS_NONE_OF = Enum.INT_EQUALS_NONE_OF;
	int INT_CONTAINS = Enum.INT_CONTAINS;
	int INT_REGEXP = Enum.INT_REGEXP;
	int INT_GREATER_THAN = Enum.INT_GREATER_THAN;
	int INT_LESS_THAN = Enum.INT_LESS_THAN;
	int INT_GREATER_THAN_OR_EQUAL_TO = Enum.INT_GREATER_THAN_OR_EQUAL_TO;
	int INT_LESS_THAN_OR_EQUAL_TO = Enum.INT_LESS_THAN_OR_EQUAL_TO;
	int INT_IS_EMPTY = Enum.INT_IS_EMPTY;
	int INT_IS_NOT_EMPTY = Enum.INT_IS_NOT_EMPTY;
	int INT_DOES_NOT_CONTAIN = Enum.INT_DOES_NOT_CONTAIN;
	int INT_EXISTS = Enum.INT_EXISTS;

}
