package hk.zendeto.cse.util;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * This names types as Java source text and finds the public types that stand for non-public
 * classes.
 */
public class Utils {
	
	/**
	 * This maps a primitive as WALA names it, such as "I", to its Java name. Any other name comes
	 * back unchanged.
	 */
	public static String toPrimitiveType(String type) {
		switch (type) {
		case "I": return "int";
		case "J": return "long";
		case "F": return "float";
		case "D": return "double";
		case "Z": return "boolean";
		case "B": return "byte";
		case "C": return "char";
		case "S": return "short";
		}
		return type;
	}
	
	/**
	 * This turns a WALA type name into Java text. For example, "[[Ljava/lang/String" becomes
	 * "java.lang.String[][]". Text that is already Java, such as "int" or "java.lang.String",
	 * comes back unchanged. A nested class keeps its '$' when keepDollar is true, the binary name
	 * Class.forName takes, and otherwise gets the source '.'.
	 */
	public static String getClassTypeJavaStr(String type, boolean keepDollar) {
		// Each leading '[' is one array dimension.
		int dims = 0;
		while (dims < type.length() && type.charAt(dims) == '[')
			dims++;
		
		String elemType = type.substring(dims);
		if (elemType.length() == 1) {
			elemType = toPrimitiveType(elemType);
		} else if (elemType.startsWith("L") && elemType.indexOf('.') < 0) {
			elemType = elemType.substring(1).replace('/', '.');
			if (!keepDollar)
				elemType = elemType.replace('$', '.');
		}
		
		StringBuilder javaStr = new StringBuilder(elemType);
		for (int i = 0; i < dims; i++)
			javaStr.append("[]");
		return javaStr.toString();
	}
	
	/**
	 * This loads the class that a WALA type name or a Java class name stands for, by its binary
	 * name and without initialising it. A primitive, an array or an unknown name gives null.
	 */
	public static Class<?> findClass(String type) {
		try {
			return Class.forName(getClassTypeJavaStr(type, true), false, Utils.class.getClassLoader());
		} catch (ClassNotFoundException | LinkageError e) {
			return null;
		}
	}
	
	/**
	 * This returns the public interfaces that cls declares, in declaration order.
	 */
	public static Class<?>[] getPublicInterfaces(Class<?> cls) {
		List<Class<?>> publicInterfaces = new ArrayList<Class<?>>();
		for (Class<?> inter : cls.getInterfaces()) {
			if (Modifier.isPublic(inter.getModifiers()))
				publicInterfaces.add(inter);
		}
		return publicInterfaces.toArray(new Class<?>[0]);
	}
	
	/**
	 * This returns the nearest public superclass of cls, or null when it has none.
	 */
	public static Class<?> getClosestPublicSuperClass(Class<?> cls) {
		Class<?> superClass = cls.getSuperclass();
		while (superClass != null && !Modifier.isPublic(superClass.getModifiers()))
			superClass = superClass.getSuperclass();
		return superClass;
	}
}
