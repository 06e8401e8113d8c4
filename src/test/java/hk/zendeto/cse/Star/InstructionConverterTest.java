package hk.zendeto.cse.Star;

import static org.junit.Assert.assertEquals;

import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.ipa.callgraph.AnalysisCacheImpl;
import com.ibm.wala.ssa.SSAGetCaughtExceptionInstruction;
import com.ibm.wala.ssa.SSAPhiInstruction;

import hk.zendeto.cse.Wala.WalaAnalyzer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each job converts a method of ConvertFixture as ConvertExample records it.
 */
public class InstructionConverterTest {
	
	private static final String s_fixture = "hk.zendeto.cse.Star.ConvertFixture";
	private static WalaAnalyzer s_walaAnalyzer;
	
	/**
	 * The statements of calls before its first non-public call, with or without expandNonPub.
	 */
	private static final String s_callsStart = "    int v6 = v2.size();\n"
											 + "    int v8 = v6 + 1;\n"
											 + "    java.util.ArrayList v4 = new java.util.ArrayList((int) v8);\n"
											 + "    boolean v12 = v4.add((java.lang.Object) null);\n"
											 + "    java.lang.String v14 = v1.toString();\n"
											 + "    int v16 = java.lang.Integer.parseInt((java.lang.String) v14);\n";
	
	@BeforeClass
	public static void makeAnalyzer() throws Exception {
		s_walaAnalyzer = new WalaAnalyzer("target/test-classes");
	}
	
	@Test
	public void convertsValueInstructions() {
		// Control flow (the branches of the ternary) gives nothing.
		assertEquals("    int v10 = v2 * 3;\n"
				   + "    int v12 = v10 >> 1;\n"
				   + "    double v14 = v4 * 2.5;\n"
				   + "    int v15 = -v2;\n"
				   + "    int v17 = v5.length;\n"
				   + "    v5[0] = (int) v17;\n"
				   + "    int v18 = v5[1];\n"
				   + "    v1.m_count = v18;\n"
				   + "    int v19 = v1.m_count;\n"
				   + "    long v20 = (long) v19;\n"
				   + "    hk.zendeto.cse.Star.ConvertFixture.s_total = v20;\n"
				   + "    v6[0] = (byte) 1;\n"
				   + "    long v21 = hk.zendeto.cse.Star.ConvertFixture.s_total;\n"
				   + "    long v22 = v3 - v21;\n"
				   + "    int v23 = (int) v12;\n"
				   + "    java.lang.String v24 = (java.lang.String) v7;\n"
				   + "    boolean v25 = v7 instanceof java.util.List;\n"
				   + "    double v26 = (double) v23;\n"
				   + "    int v27 = v26 + v14;\n"
				   + "    return v27;\n",
				   ConvertExample.convert(s_walaAnalyzer, s_fixture, "values", false));
	}
	
	@Test
	public void convertsObjectsAndCalls() {
		// The new moves past the size() call and the sum to join its constructor call. The
		// constant "x" was never declared, so its default stands in. Without expandNonPub the
		// entries of ready and hidden are left out.
		assertEquals(s_callsStart
				   + "    boolean v18 = true;// cannot invoke non-public method -> v1.ready();\n"
				   + "    int v20 = 0;// cannot invoke non-public method -> v1.hidden((int) v16);\n"
				   + "    return v20;\n",
				   ConvertExample.convert(s_walaAnalyzer, s_fixture, "calls", false));
	}
	
	@Test
	public void inlinesNonPublicCallees() {
		// ready's "return 1;" becomes "boolean v18 = (boolean) 1;", then true at the top level.
		assertEquals(s_callsStart
				   + "    hk.zendeto.cse.Star.ConvertFixture v_7_1 = (hk.zendeto.cse.Star.ConvertFixture) v1;\n"
				   + "    boolean v18 = true;\n"
				   + "    hk.zendeto.cse.Star.ConvertFixture v_9_1 = (hk.zendeto.cse.Star.ConvertFixture) v1;\n"
				   + "    int v_9_2 = (int) v16;\n"
				   + "    int v_9_5 = v_9_2 * 2;\n"
				   + "    int v20 = (int) v_9_5;\n"
				   + "    return v20;\n",
				   ConvertExample.convert(s_walaAnalyzer, s_fixture, "calls", true));
		// The new moves below hidden's invoke, which still inlines up to the constructor call.
		// note is void: its return gives nothing.
		assertEquals("    hk.zendeto.cse.Star.ConvertFixture v_1_1 = (hk.zendeto.cse.Star.ConvertFixture) v1;\n"
				   + "    int v_1_2 = (int) v2;\n"
				   + "    int v_1_5 = v_1_2 * 2;\n"
				   + "    int v6 = (int) v_1_5;\n"
				   + "    java.lang.StringBuilder v4 = new java.lang.StringBuilder((int) v6);\n"
				   + "    hk.zendeto.cse.Star.ConvertFixture v_5_1 = (hk.zendeto.cse.Star.ConvertFixture) v1;\n"
				   + "    int v_5_2 = (int) v2;\n"
				   + "    v_5_1.m_count = v_5_2;\n"
				   + "    return v4;\n",
				   ConvertExample.convert(s_walaAnalyzer, s_fixture, "built", true));
	}
	
	@Test
	public void namesPublicTypes() {
		InstructionConverter converter = new InstructionConverter(s_walaAnalyzer, false);
		assertEquals("java.lang.Runnable", converter.getClassTypeJavaStr("Lhk/zendeto/cse/Star/ConvertFixture$HiddenTask"));
		assertEquals("java.lang.Thread", converter.getClassTypeJavaStr("Lhk/zendeto/cse/Star/ConvertFixture$HiddenThread"));
		assertEquals("java.util.Map.Entry", converter.getClassTypeJavaStr("Ljava/util/Map$Entry"));
		assertEquals("java.lang.String[][]", converter.getClassTypeJavaStr("[[Ljava/lang/String"));
		assertEquals("int[]", converter.getClassTypeJavaStr("[I"));
		assertEquals("java.lang.Object", converter.getClassTypeJavaStr("Unknown-Type"));
		// Text the converter wrote itself comes back unchanged.
		assertEquals("int", converter.getClassTypeJavaStr("int"));
	}
	
	@Test
	public void entriesThatGiveNothing() {
		// getCaughtException has no converter.
		for (Object[] entry : record("caught")) {
			if (entry[0] instanceof SSAGetCaughtExceptionInstruction)
				assertEquals("", convertAlone(entry));
		}
		// A void return.
		assertEquals("", ConvertExample.convert(s_walaAnalyzer, s_fixture + "$HiddenTask", "run", false));
		// A phi entry that holds 0 leaves its def undeclared.
		for (Object[] entry : record("values")) {
			if (entry[0] instanceof SSAPhiInstruction)
				assertEquals("", convertAlone(new Object[] { entry[0], entry[1], entry[2], 0 }));
		}
	}
	
	private static List<Object[]> record(String methodName) {
		List<Object[]> traversedSeq = new ArrayList<Object[]>();
		ConvertExample.record(s_walaAnalyzer, new AnalysisCacheImpl(),
							  ConvertExample.findMethod(s_walaAnalyzer, s_fixture, methodName),
							  "", new ArrayList<IMethod>(), traversedSeq);
		return traversedSeq;
	}
	
	private static String convertAlone(Object[] entry) {
		return new InstructionConverter(s_walaAnalyzer, false).convert(Collections.singletonList(entry), 0, 1,
																		new Hashtable<String, String>());
	}
}
