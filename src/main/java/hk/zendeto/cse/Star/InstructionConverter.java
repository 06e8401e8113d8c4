/*
 * Turns a recorded path of WALA SSA instructions into Java statements, one emitted line per
 * instruction. convert takes a slice of traversedSeq and keeps the entries at its outermost
 * call-site level. It then moves each allocation down to its constructor call and hands every
 * entry to convert_instruction, which reads the instruction's printed form and calls the matching
 * public convert_<kind> method by reflection. When m_expandNonPub is set, a call to a non-public
 * method that is not a constructor is replaced by the callee's own entries: transferParameters
 * declares its parameters, a recursive convert emits its body, and transferReturn turns its return
 * into an assignment. Every step shares defTypeMap, which maps each emitted variable name to its
 * Java type; later steps read it to cast or to substitute a default, so entries must be converted
 * in trace order.
 */
package hk.zendeto.cse.Star;

import com.ibm.wala.classLoader.IMethod;
import com.ibm.wala.shrike.shrikeBT.IBinaryOpInstruction;
import com.ibm.wala.shrike.shrikeBT.IComparisonInstruction;
import com.ibm.wala.shrike.shrikeBT.IShiftInstruction;
import com.ibm.wala.shrike.shrikeBT.IUnaryOpInstruction;
import com.ibm.wala.ssa.SSAArrayLengthInstruction;
import com.ibm.wala.ssa.SSAArrayLoadInstruction;
import com.ibm.wala.ssa.SSAArrayStoreInstruction;
import com.ibm.wala.ssa.SSABinaryOpInstruction;
import com.ibm.wala.ssa.SSACheckCastInstruction;
import com.ibm.wala.ssa.SSAComparisonInstruction;
import com.ibm.wala.ssa.SSAConversionInstruction;
import com.ibm.wala.ssa.SSAGetInstruction;
import com.ibm.wala.ssa.SSAInstanceofInstruction;
import com.ibm.wala.ssa.SSAInstruction;
import com.ibm.wala.ssa.SSAInvokeInstruction;
import com.ibm.wala.ssa.SSANewInstruction;
import com.ibm.wala.ssa.SSAPhiInstruction;
import com.ibm.wala.ssa.SSAPiInstruction;
import com.ibm.wala.ssa.SSAPutInstruction;
import com.ibm.wala.ssa.SSAReturnInstruction;
import com.ibm.wala.ssa.SSAUnaryOpInstruction;
import com.ibm.wala.ssa.SymbolTable;

import hk.zendeto.cse.Wala.MethodMetaData;
import hk.zendeto.cse.Wala.WalaAnalyzer;
import hk.zendeto.cse.util.Utils;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only the two final fields; all state for a run lives in the defTypeMap the caller passes
 * to convert.
 */
public class InstructionConverter {
	
	/**
	 * Pulls the instruction kind out of an instruction's printed form. It allows an optional run
	 * of "vN = " prefixes, then the kind as group 1 (letters, optionally a space and more letters,
	 * at least two letters in all), then an optional "(word)" and an optional " <..." tail. For
	 * "v3 = binaryop(add) 1 , 2" group 1 is "binaryop"; a two-word kind such as "conditional
	 * branch" is kept whole.
	 */
	public static final String s_regExpInstStr = "(?:v[\\d]+ = )*([\\p{Alpha}]+[ ]*[\\p{Alpha}]+)(?:\\([\\w]+\\))*(?: <[ \\S]+)*";
	/**
	 * Compiled once from s_regExpInstStr; convert_instruction makes a new Matcher from it for each
	 * instruction.
	 */
	public static final Pattern s_instPattern = 
			Pattern.compile(s_regExpInstStr);
	
	/**
	 * When true, convert inlines calls to non-public methods that are not constructors, instead of
	 * letting the invoke converters write them as commented-out calls.
	 */
	private final boolean m_expandNonPub;
	/**
	 * Supplies the class hierarchy used to resolve invoke targets and read their visibility.
	 */
	private final WalaAnalyzer m_walaAnalyzer;
	
	public InstructionConverter(WalaAnalyzer walaAnalyzer, boolean expandNonPub) {
		m_walaAnalyzer = walaAnalyzer;
		m_expandNonPub = expandNonPub;
	}
	
	/**
	 * Converts the half-open range [start, end) of traversedSeq, so an empty range gives an empty
	 * string. Each entry holds the SSA instruction at [0], the MethodMetaData whose symbol table
	 * resolves its values at [1], the call-site string at [2] and, for phi entries, the chosen
	 * incoming value number at [3]. Only start == 0 is a top-level call; any other start means the
	 * range is an inlined callee whose invoke sits at start - 1.
	 */
	public String convert(List<Object[]> traversedSeq,
						  int start, int end,
						  Hashtable<String, String> defTypeMap) {
		StringBuilder sourceCode =
			new StringBuilder();
		
		// Prefix for variable names in this range. It is empty at top level, giving names like v5;
		// otherwise it is the invoke's trace index, so with the invoke at index 7, value 5 becomes
		// v_7_5.
		String parentCallSiteIndex = (start == 0) ? "" : String.valueOf(start - 1);
		
		// keep only the instructions at the outermost call sites
		String outMostcallSites = null;
		List<Object[]> sortedSeq = new ArrayList<Object[]>();
		// The first entry in the range fixes the level. Entries whose call-site string differs
		// belong to callees and are left out here, since they are reached only through inlining
		// below; kept entries stay in trace order.
		for (int index = start; index < end; index++) {
			String callSites = (String) traversedSeq.get(index)[2];
			if (outMostcallSites == null)
				outMostcallSites = callSites;
			if (callSites.equals(outMostcallSites))
				sortedSeq.add(traversedSeq.get(index));
		}
		
		// fine tune the order of new instruction and invoke instruction
		int size = sortedSeq.size();
		// A new only writes "T v = ", and the invoke of its constructor finishes that statement,
		// so the two must be adjacent. Each new whose next entry is not an invoke taking its def
		// as first use swaps with that entry. The loop then meets the same new again at index + 1,
		// so it moves down until it reaches its constructor call or the end. Example: [new v5,
		// getfield v6, invokespecial v5 v6] becomes [getfield v6, new v5, invokespecial v5 v6].
		for (int index = 0; index < size; index++) {
			Object[] curr = sortedSeq.get(index);
			SSAInstruction currInst = (SSAInstruction) curr[0];
			if (currInst instanceof SSANewInstruction && index < (size - 1)) {
				Object[] next = sortedSeq.get(index + 1);
				SSAInstruction nextInst = (SSAInstruction) next[0];
				
				// An invoke with no uses cannot be this object's constructor call, so it counts as
				// a mismatch and the swap happens.
				if (!(nextInst instanceof SSAInvokeInstruction)
						|| nextInst.getNumberOfUses() == 0
						|| nextInst.getUse(0) != currInst.getDef()) {
					sortedSeq.set(index, next);
					sortedSeq.set(index + 1, curr);
				}
			}
		}
		
		String parameterDef;
		String methodCall;
		String returnDef;
		
		if (sortedSeq.size() > 0) {
			int seqSize = sortedSeq.size();
			for (int i = 0; i < seqSize; i++) {
				Object[] step = sortedSeq.get(i);
				SSAInstruction inst = (SSAInstruction) step[0];
				
				// Constructors are left out because their call has to stay as the "new T(...)"
				// text that completes the line begun by convert_new.
				if (m_expandNonPub && inst instanceof SSAInvokeInstruction) {
					IMethod m = m_walaAnalyzer.getClassHierarchy().resolveMethod(
															((SSAInvokeInstruction) inst).getDeclaredTarget());
					if (m != null && !m.isPublic() && !m.isInit()) {
						// Object[] keeps identity equality, so indexOf finds this very entry's
						// position in the full trace; the callee's entries start right after it.
						int nextFromIndex = traversedSeq.indexOf(step) + 1;
						int nextToIndex = -1;
						// The callee's entries lie between this invoke and the next entry kept
						// at the outermost level that follows it in traversedSeq. A new moved
						// down past this invoke lies before it and is skipped.
						for (int k = i + 1; k < seqSize && nextToIndex < 0; k++) {
							int keptIndex = traversedSeq.indexOf(sortedSeq.get(k));
							nextToIndex = keptIndex >= nextFromIndex ? keptIndex : -1;
						}
						if (nextToIndex < 0) {
							// find the next instruction at a lower call site level
							int fullSize = traversedSeq.size();
							// With no such outermost entry, the callee ends at the first later
							// entry whose call-site string is no longer than this one's, meaning
							// it is back at this depth or shallower. If there is none, the callee
							// runs to the end of traversedSeq.
							for (int j = nextFromIndex; j < fullSize && nextToIndex < 0; j++) {
								if (((String) traversedSeq.get(j)[2]).length() <= ((String) step[2]).length())
									nextToIndex = j;
							}
							// Example: an invoke at index 7 with a call-site string of length 2,
							// followed by entries with lengths 4, 4 and 2, gives nextToIndex 10,
							// so indices 8 and 9 form the callee.
							nextToIndex = nextToIndex < 0 ? traversedSeq.size() : nextToIndex;
						}
						
						parameterDef =
							transferParameters((SSAInvokeInstruction) inst,
											   (MethodMetaData) step[1],
											   parentCallSiteIndex,
											   String.valueOf(nextFromIndex - 1),
											   defTypeMap);
						sourceCode.append(parameterDef);
						
						// The recursion starts at nextFromIndex, so its parentCallSiteIndex is
						// nextFromIndex - 1, the same prefix used for the parameters. It filters
						// the callee to its own outermost level and can inline further non-public
						// calls.
						methodCall =
							convert(traversedSeq, nextFromIndex, nextToIndex, defTypeMap);
						
						// Run after the body is built, because it rewrites the body's text and
						// appends the result as one block.
						returnDef =
							transferReturn((SSAInvokeInstruction) inst,
										   (MethodMetaData) step[1],
										   parentCallSiteIndex,
										   methodCall,
										   defTypeMap);
						sourceCode.append(returnDef);
						
						// Skips the normal invoke conversion, so the inlined call emits no call
						// statement of its own.
						continue;
					}
				}
				
				// convert the instruction
				sourceCode.append(convert_instruction(step, parentCallSiteIndex, defTypeMap));
			}
		}

		String sourceCodeStr = sourceCode.toString();
		// Only the outermost call rewrites boolean casts, once over the whole text including
		// inlined bodies. Boolean constants appear as the integers 0 and 1, so a cast such as
		// "(boolean) 1" becomes "true".
		if (start == 0) {
			sourceCodeStr = sourceCodeStr.replace("(boolean) 0", "false");
			sourceCodeStr = sourceCodeStr.replace("(boolean) 1", "true");
		}
		return sourceCodeStr;
	}
	
	/**
	 * Emits one declaration per positional argument of an inlined call, so the callee body sees
	 * its parameters under the names it will use. prevCallSiteIndex names the caller's values, and
	 * callSiteIndex is the invoke's own trace index. Each new name is put into defTypeMap, so the
	 * callee body treats it as a declared variable.
	 */
	private String transferParameters(SSAInvokeInstruction invokeInst,
									  MethodMetaData methData,
									  String prevCallSiteIndex, 
									  String callSiteIndex, 
									  Hashtable<String, String> defTypeMap) {
		StringBuilder source = new StringBuilder("");
		
		List<String> thisAndParams = new ArrayList<String>();
		int size = invokeInst.getNumberOfPositionalParameters();
		for (int i = 0; i < size; i++) {
			thisAndParams.add(toSourceString(getSymbol(invokeInst.getUse(i),
													   methData,
													   prevCallSiteIndex)));
		}
		
		for (int i = 0; i < thisAndParams.size(); i++) {
			String paramType = null;
			// For an instance call, position 0 is the receiver and takes the declaring class as
			// its type; the other positions shift down by one into the declared parameter list.
			if (i == 0 && !invokeInst.isStatic()) {
				paramType = getClassTypeJavaStr(invokeInst.getDeclaredTarget().getDeclaringClass().getName().toString());
			} else {
				int index = i - (invokeInst.isStatic() ? 0 : 1);
				paramType = getClassTypeJavaStr(invokeInst.getDeclaredTarget().getParameterType(index).getName().toString());
			}
			
			String paramName = thisAndParams.get(i);
			String newParamName = new StringBuilder("v_").append(callSiteIndex).append("_")
															    .append(i + 1).toString();
			
			source.append("    ") 
				  .append(paramType)
				  .append(" ")
				  .append(newParamName)
				  .append(" = (")
				  .append(paramType)
				  .append(") ");
			
			// An argument is passed only if its text is a key of defTypeMap, meaning a variable
			// already declared in the generated code. Any other text, such as a literal constant's
			// printed value, is replaced by the default for the parameter type. Example: an int
			// argument v3 not yet declared gives "int v_7_2 = (int) 0;".
			source.append(defTypeMap.containsKey(paramName) ? paramName : defaultValue(paramType))
				  .append(";\n");
			
			defTypeMap.put(newParamName, paramType);
		}
		
		return source.toString();
	}
	
	/**
	 * Turns the inlined body's return into an assignment to the invoke's result. Every "return "
	 * in the text is replaced, so "    return v_7_4;\n" becomes "    int v12 = (int) v_7_4;\n"
	 * when the invoke defines v12 of type int. The result name uses prevCallSiteIndex, the
	 * caller's prefix, since the value belongs to the caller's frame. A call without a result
	 * leaves the text unchanged.
	 */
	private String transferReturn(SSAInvokeInstruction invokeInst,
								  MethodMetaData methData,
								  String prevCallSiteIndex,
								  String source,
								  Hashtable<String, String> defTypeMap) {
		if (invokeInst.getNumberOfDefs() > 0
				&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
			String defStr = toSourceString(getSymbol(invokeInst.getDef(),
													 methData,
													 prevCallSiteIndex));
			String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
			
			String replaceWith = new StringBuilder(String.valueOf(retType))
										.append(" ")
										.append(defStr)
										.append(" = (")
										.append(retType)
										.append(") ")
										.toString();
			source = source.replace("return ", replaceWith);
			defTypeMap.put(defStr, retType);
		}
	
		return source;
	}
	
	/**
	 * Dispatches one entry by its printed form. Any failure gives an empty string after a console
	 * report, so the instruction simply drops out of the output: no pattern match, no convert_
	 * method for the kind, or an exception thrown inside the converter.
	 */
	private String convert_instruction(Object[] traversed,
									   String callSiteIndex,
									   Hashtable<String, String> defTypeMap) {
		String instString = traversed[0].toString();
		String source = "";
		
		try {
			Matcher matcher = s_instPattern.matcher(instString);
			if (matcher.find()) {
				String instType = matcher.group(1);
				if (instType != null && instType.length() > 0) {
					// A kind beginning with checkcast is cut back to that word so it maps to
					// convert_checkcast.
					if (instType.startsWith("checkcast"))
						instType = "checkcast";
					
					System.out.println(new StringBuilder("converting ").append(instType).append("...").toString());
					// Method names cannot hold spaces, so a kind such as "conditional branch" maps
					// to convert_conditional_branch.
					instType = instType.replace(' ', '_');
					
					// invoke the convert_ method matching this instruction type
					Method rmethod = InstructionConverter.class.getMethod(new StringBuilder("convert_").append(instType).toString(),
																		  new Class[] { Object[].class, String.class, Hashtable.class });
					source = (String) rmethod.invoke(this, new Object[] { traversed, callSiteIndex, defTypeMap });
				} else {
					System.err.println(new StringBuilder("Unknown instruction string: ").append(instString).toString());
				}
			} else {
				System.err.println(new StringBuilder("Unknown instruction string: ").append(instString).toString());
			}
		} catch (NoSuchMethodException e) {
			System.err.println(new StringBuilder("No converter defined for instruction: ").append(instString).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return source;
	}
	
	/**
	 * Declares the length as an int variable and records it under that type.
	 */
	public String convert_arraylength(Object[] traversed,
									  String callSiteIndex,
									  Hashtable<String, String> defTypeMap) {
		SSAArrayLengthInstruction arrayLengthInst = (SSAArrayLengthInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(arrayLengthInst.getDef(), methData, callSiteIndex));
		String arrayRefStr = toSourceString(getSymbol(arrayLengthInst.getArrayRef(), methData, callSiteIndex));
		
		source.append("int ")
			  .append(defStr)
			  .append(" = ")
			  .append(arrayRefStr)
			  .append(".length;\n");
		
		defTypeMap.put(defStr, "int");
		
		return source.toString();
	}
	
	/**
	 * The variable takes the array's element type as WALA records it, mapped to a public Java
	 * name.
	 */
	public String convert_arrayload(Object[] traversed,
									String callSiteIndex,
									Hashtable<String, String> defTypeMap) {
		SSAArrayLoadInstruction arrayLoadInst = (SSAArrayLoadInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(arrayLoadInst.getDef(), methData, callSiteIndex));
		String arrayRefStr = toSourceString(getSymbol(arrayLoadInst.getArrayRef(), methData, callSiteIndex));
		String arrayIndexStr = toSourceString(getSymbol(arrayLoadInst.getIndex(), methData, callSiteIndex));
		
		String elemType = getClassTypeJavaStr(arrayLoadInst.getElementType().getName().toString());
		
		source.append(elemType)
			  .append(" ")
			  .append(defStr)
			  .append(" = ")
			  .append(arrayRefStr)
			  .append("[")
			  .append(arrayIndexStr)
			  .append("];\n");
		
		defTypeMap.put(defStr, elemType);
		
		return source.toString();
	}
	
	/**
	 * Writes the element with a cast to the element type; it defines nothing, so defTypeMap is
	 * left alone.
	 */
	public String convert_arraystore(Object[] traversed,
									 String callSiteIndex,
									 Hashtable<String, String> defTypeMap) {
		SSAArrayStoreInstruction arrayStoreInst = (SSAArrayStoreInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String arrayRefStr = toSourceString(getSymbol(arrayStoreInst.getArrayRef(), methData, callSiteIndex));
		String arrayIndexStr = toSourceString(getSymbol(arrayStoreInst.getIndex(), methData, callSiteIndex));
		String storeValueStr = toSourceString(getSymbol(arrayStoreInst.getValue(), methData, callSiteIndex));
		String elemType = arrayStoreInst.getElementType().getName().toString();
		
		source.append(arrayRefStr)
			  .append("[")
			  .append(arrayIndexStr)
			  .append("] = (")
			  .append(getClassTypeJavaStr(elemType))
			  .append(") ")
			  .append(storeValueStr)
			  .append(";\n");
		
		return source.toString();
	}
	
	/**
	 * The result type is inferred from constants only. It is double when either operand is a
	 * Double constant, and int in every other case, including when both operands are variables.
	 * Example: v4 = v2 * 2.5 is written as "double v4 = v2 * 2.5;".
	 */
	public String convert_binaryop(Object[] traversed,
								   String callSiteIndex,
								   Hashtable<String, String> defTypeMap) {
		SSABinaryOpInstruction binaryOpInst = (SSABinaryOpInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		Object def = getSymbol(binaryOpInst.getDef(), methData, callSiteIndex);
		Object operand1 = getSymbol(binaryOpInst.getUse(0), methData, callSiteIndex);
		Object operand2 = getSymbol(binaryOpInst.getUse(1), methData, callSiteIndex);
		
		String defStr = toSourceString(def);
		String operand1Str = toSourceString(operand1);
		String operand2Str = toSourceString(operand2);
		
		String defTypeStr = null;
		if ((operand1 instanceof Double) || (operand2 instanceof Double))
			defTypeStr = "double";
		else
			defTypeStr = "int";
		
		source.append(defTypeStr)
			  .append(" ")
			  .append(defStr)
			  .append(" = ")
			  .append(operand1Str);
		
		IBinaryOpInstruction.IOperator operator =
									binaryOpInst.getOperator();
		// Arithmetic and bitwise operators come from the binary operator enum and shifts from the
		// shift enum; an operator in neither leaves no symbol between the operands.
		if (operator instanceof IBinaryOpInstruction.Operator) {
			switch((IBinaryOpInstruction.Operator) operator) {
			case ADD: source.append(" + "); break;					
			case SUB: source.append(" - "); break;
			case MUL: source.append(" * "); break;
			case DIV: source.append(" / "); break;
			case REM: source.append(" % "); break;
			case AND: source.append(" & "); break;
			case OR: source.append(" | "); break;
			case XOR: source.append(" ^ "); break;		
			}
		} else if (operator instanceof IShiftInstruction.Operator) {
			switch((IShiftInstruction.Operator) operator) {
			case SHL: source.append(" << "); break;
			case SHR: source.append(" >> "); break;
			case USHR: source.append(" >>> "); break;
			}
		}
		
		source.append(operand2Str)
			  .append(";\n");
		
		defTypeMap.put(defStr, defTypeStr);
		
		return source.toString();
	}
	
	/**
	 * Emits nothing. Having the method lets the reflective lookup succeed, so the instruction is
	 * skipped without an error report.
	 */
	public String convert_catch(Object[] traversed,
								String callSiteIndex,
								Hashtable<String, String> defTypeMap) {
		return "";
	}
	
	/**
	 * Declares the result under the cast's declared type and writes the cast explicitly.
	 */
	public String convert_checkcast(Object[] traversed,
									String callSiteIndex,
									Hashtable<String, String> defTypeMap) {
		SSACheckCastInstruction checkcastInst = (SSACheckCastInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(checkcastInst.getDef(), methData, callSiteIndex));
		String valStr = toSourceString(getSymbol(checkcastInst.getUse(0), methData, callSiteIndex));
		String declaredResultType = getClassTypeJavaStr(checkcastInst.getDeclaredResultType().getName().toString());
		
		source.append(declaredResultType)
			  .append(" ")
			  .append(defStr)
			  .append(" = ")
			  .append("(")
			  .append(declaredResultType)
			  .append(") ")
			  .append(valStr)
			  .append(";\n");
		
		defTypeMap.put(defStr, declaredResultType);
		
		return source.toString();
	}
	
	/**
	 * The comparison is written as the difference of the operands, whose sign matches the -1, 0 or
	 * 1 the comparison yields. CMP compares longs and gives a long; CMPL and CMPG give a double.
	 * Example: operands 7 and 9 give -2, negative like the comparison's -1.
	 */
	public String convert_compare(Object[] traversed,
								  String callSiteIndex,
								  Hashtable<String, String> defTypeMap) {
		SSAComparisonInstruction compareInst = (SSAComparisonInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		Object def = getSymbol(compareInst.getDef(), methData, callSiteIndex);
		Object operand1 = getSymbol(compareInst.getUse(0), methData, callSiteIndex);
		Object operand2 = getSymbol(compareInst.getUse(1), methData, callSiteIndex);
		
		String defStr = toSourceString(def);
		String operand1Str = toSourceString(operand1);
		String operand2Str = toSourceString(operand2);
		
		String compareType = null;
		switch (compareInst.getOperator()) {
		case CMP: compareType = "long"; break;
		case CMPL: // passthrough
		case CMPG: compareType = "double"; break;
		}
		
		source.append(compareType)
			  .append(" ")
			  .append(defStr)
			  .append(" = ")
			  .append(operand1Str)
			  .append(" - ")
			  .append(operand2Str)
			  .append(";\n");
		
		defTypeMap.put(defStr, compareType);
		
		return source.toString();
	}
	
	/**
	 * Utils.toPrimitiveType maps the target type to a primitive name, which serves both as the
	 * declared type and as the cast.
	 */
	public String convert_conversion(Object[] traversed,
									 String callSiteIndex,
									 Hashtable<String, String> defTypeMap) {
		SSAConversionInstruction convInst = (SSAConversionInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String toValStr = toSourceString(getSymbol(convInst.getDef(), methData, callSiteIndex));
		String fromValStr = toSourceString(getSymbol(convInst.getUse(0), methData, callSiteIndex));
		
		String toType = convInst.getToType().getName().toString();
		String toTypePrim = Utils.toPrimitiveType(toType);
		source.append(toTypePrim)
			  .append(" ")
			  .append(toValStr)
			  .append(" = (")
			  .append(toTypePrim)
			  .append(") ")
			  .append(fromValStr)
			  .append(";\n");
		
		defTypeMap.put(toValStr, toTypePrim);
		
		return source.toString();
	}
	
	/**
	 * Emits nothing, so branches drop out and the emitted statements follow one another in trace
	 * order.
	 */
	public String convert_conditional_branch(Object[] traversed,
											 String callSiteIndex,
											 Hashtable<String, String> defTypeMap) {
		return "";
	}
	
	/**
	 * Reads an instance field of the object in use 0; the declared field type becomes the variable
	 * type.
	 */
	public String convert_getfield(Object[] traversed,
								   String callSiteIndex,
								   Hashtable<String, String> defTypeMap) {
		SSAGetInstruction getfieldInst = (SSAGetInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(getfieldInst.getDef(), methData, callSiteIndex));
		String refStr = toSourceString(getSymbol(getfieldInst.getUse(0), methData, callSiteIndex));					
		String fieldType = getClassTypeJavaStr(getfieldInst.getDeclaredFieldType().getName().toString());
		String fieldName = getfieldInst.getDeclaredField().getName().toString();
		
		source.append(fieldType)
			  .append(" ")
			  .append(defStr)
			  .append(" = ")
			  .append(refStr)
			  .append(".")
			  .append(fieldName)
			  .append(";\n");
		
		defTypeMap.put(defStr, fieldType);
		
		return source.toString();
	}
	
	/**
	 * Reads a static field through its declaring class, written under its public Java name.
	 */
	public String convert_getstatic(Object[] traversed,
									String callSiteIndex,
									Hashtable<String, String> defTypeMap) {
		SSAGetInstruction getstaticInst = (SSAGetInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(getstaticInst.getDef(), methData, callSiteIndex));
		String fieldName = getstaticInst.getDeclaredField().getName().toString();
		String fieldType = getClassTypeJavaStr(getstaticInst.getDeclaredFieldType().getName().toString());
		String clsName = getClassTypeJavaStr(getstaticInst.getDeclaredField().getDeclaringClass().getName().toString());
		
		source.append(fieldType)
			  .append(" ")
			  .append(defStr)
			  .append(" = ")
			  .append(clsName)
			  .append(".")
			  .append(fieldName)
			  .append(";\n");
		
		defTypeMap.put(defStr, fieldType);
		
		return source.toString();
	}
	
	/**
	 * Emits nothing, so jumps leave no statement in the generated code.
	 */
	public String convert_goto(Object[] traversed,
							   String callSiteIndex,
							   Hashtable<String, String> defTypeMap) {
		return "";
	}
	
	/**
	 * Declares a boolean holding the instanceof test against the checked type's public name.
	 */
	public String convert_instanceof(Object[] traversed,
									 String callSiteIndex,
									 Hashtable<String, String> defTypeMap) {
		SSAInstanceofInstruction instanceofInst = (SSAInstanceofInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(instanceofInst.getDef(), methData, callSiteIndex));
		String refStr = toSourceString(getSymbol(instanceofInst.getRef(), methData, callSiteIndex));
		String checkType = instanceofInst.getCheckedType().getName().toString();
		
		source.append("boolean ")
			  .append(defStr)
			  .append(" = ")
			  .append(refStr)
			  .append(" instanceof ")
			  .append(getClassTypeJavaStr(checkType))
			  .append(";\n");
		
		defTypeMap.put(defStr, "boolean");
		
		return source.toString();
	}
	
	/**
	 * Emits a call on the receiver in use 0 and declares a result variable when the call returns a
	 * value. If the target resolves to a non-public method, the variable gets the return type's
	 * default and the call follows as a line comment, e.g. "    int v5 = 0;// cannot invoke
	 * non-public method -> v2.size();\n". A target that does not resolve is written as a normal
	 * call.
	 */
	public String convert_invokeinterface(Object[] traversed,
										  String callSiteIndex,
										  Hashtable<String, String> defTypeMap) {
		SSAInvokeInstruction invokeInst = (SSAInvokeInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String refStr = toSourceString(getSymbol(invokeInst.getUse(0), methData, callSiteIndex));
		if (invokeInst.getNumberOfDefs() > 0
				&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
			String defStr = toSourceString(getSymbol(invokeInst.getDef(), methData, callSiteIndex));
			String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
			
			source.append(retType)
			  	  .append(" ")
			  	  .append(defStr)
			  	  .append(" = ");
			
			defTypeMap.put(defStr, retType);
		}
		
		IMethod m = m_walaAnalyzer.getClassHierarchy().resolveMethod(invokeInst.getDeclaredTarget());
		if (m != null && !m.isPublic()) {
			if (invokeInst.getNumberOfDefs() > 0
					&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
				String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
				source.append(defaultValue(retType))
					  .append(";");
			}
			source.append("// cannot invoke non-public method -> ");
		}
		
		source.append(refStr)
			  .append(".")
			  .append(invokeInst.getDeclaredTarget().getSelector().getName())
			  .append("(");
		
		int count = invokeInst.getNumberOfPositionalParameters();
		// Use 0 is the receiver, so argument i takes parameter type i - 1. Each argument is cast
		// to that type, and one not declared in defTypeMap is replaced by the type's default.
		for (int i = 1; i < count; i++) {
			String varType = getClassTypeJavaStr(invokeInst.getDeclaredTarget().getParameterType(i - 1)
																				.getName().toString());
			String varName = toSourceString(getSymbol(invokeInst.getUse(i), methData, callSiteIndex));
			source.append("(")
				  .append(varType)
				  .append(") ")
				  .append(defTypeMap.containsKey(varName) ? varName : defaultValue(varType));
			
			if (i != count - 1)
				source.append(", ");
		}
		
		source.append(");\n");
		
		return source.toString();
	}
	
	/**
	 * Same shape as convert_invokeinterface: receiver from use 0, an optional result declaration,
	 * and a default plus a line comment when the target is not public.
	 */
	public String convert_invokevirtual(Object[] traversed,
										String callSiteIndex,
										Hashtable<String, String> defTypeMap) {
		SSAInvokeInstruction invokeInst = (SSAInvokeInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String refStr = toSourceString(getSymbol(invokeInst.getUse(0), methData, callSiteIndex));						
		if (invokeInst.getNumberOfDefs() > 0
				&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
			String defStr = toSourceString(getSymbol(invokeInst.getDef(), methData, callSiteIndex));
			String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
			
			source.append(retType)
			  	  .append(" ")
			  	  .append(defStr)
			  	  .append(" = ");
			
			defTypeMap.put(defStr, retType);
		}
		
		IMethod m = m_walaAnalyzer.getClassHierarchy().resolveMethod(invokeInst.getDeclaredTarget());
		if (m != null && !m.isPublic()) {
			if (invokeInst.getNumberOfDefs() > 0
					&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
				String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
				source.append(defaultValue(retType))
					  .append(";");
			}
			source.append("// cannot invoke non-public method -> ");
		}
				
		source.append(refStr)
			  .append(".")
			  .append(invokeInst.getDeclaredTarget().getSelector().getName())
			  .append("(");
		
		int count = invokeInst.getNumberOfPositionalParameters();
		for (int i = 1; i < count; i++) {
			String varType = getClassTypeJavaStr(invokeInst.getDeclaredTarget().getParameterType(i - 1).getName().toString());
			String varName = toSourceString(getSymbol(invokeInst.getUse(i), methData, callSiteIndex));
			source.append("(")
				  .append(varType)
				  .append(") ")
				  .append(defTypeMap.containsKey(varName) ? varName : defaultValue(varType));
			
			if (i != count - 1)
				source.append(", ");
		}
		
		source.append(");\n");
		
		return source.toString();
	}
	
	/**
	 * Handles constructor calls and also other special calls, such as private or super calls,
	 * which are written as calls on the receiver.
	 */
	public String convert_invokespecial(Object[] traversed,
										String callSiteIndex,
										Hashtable<String, String> defTypeMap) {
		SSAInvokeInstruction invokeInst = (SSAInvokeInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String refStr = toSourceString(getSymbol(invokeInst.getUse(0), methData, callSiteIndex));		
		IMethod m = m_walaAnalyzer.getClassHierarchy().resolveMethod(invokeInst.getDeclaredTarget());
		// A constructor call completes the "T v = " text that convert_new left and that convert
		// placed right before it. The indentation is therefore removed, and the text continues
		// that line as "new T(...);".
		if (invokeInst.getDeclaredTarget().isInit()) {
			source.delete(0, 4);
			
			// For a non-public constructor, the declaration is closed with the default for the
			// declared result type, and the construction follows as a line comment.
			if (m != null && !m.isPublic()) {
				String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
				source.append(defaultValue(retType))
					  .append(";");
				source.append("// cannot invoke non-public method -> ");
			}
			
			String clsName = invokeInst.getDeclaredTarget().getDeclaringClass().getName().toString();
			
			source.append("new ")
				  .append(getClassTypeJavaStr(clsName))
				  .append("(");
		} else {
			if (invokeInst.getNumberOfDefs() > 0
					&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
				String defStr = toSourceString(getSymbol(invokeInst.getDef(), methData, callSiteIndex));
				String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
				
				source.append(retType)
				   	  .append(" ")
				   	  .append(defStr)
				   	  .append(" = ");
				
				defTypeMap.put(defStr, retType);
			}
			
			if (m != null && !m.isPublic()) {
				if (invokeInst.getNumberOfDefs() > 0
						&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
					String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
					source.append(defaultValue(retType))
						  .append(";");
				}
				source.append("// cannot invoke non-public method -> ");
			}
			
			String methodName = invokeInst.getDeclaredTarget().getSelector().getName().toString();
		
			source.append(refStr)
				  .append(".")
				  .append(methodName)
				  .append("(");
		}
		
		int count = invokeInst.getNumberOfPositionalParameters();
		for (int i = 1; i < count; i++) {
			String varType = getClassTypeJavaStr(invokeInst.getDeclaredTarget().getParameterType(i - 1)
																			  .getName().toString());
			String varName = toSourceString(getSymbol(invokeInst.getUse(i), methData, callSiteIndex));
			source.append("(")
				  .append(varType)
				  .append(") ")
				  .append(defTypeMap.containsKey(varName) ? varName : defaultValue(varType));
			
			if (i != count - 1)
				source.append(", ");
		}
		
		source.append(");\n");
		
		return source.toString();
	}
	
	/**
	 * There is no receiver, so every positional use is an argument: the loop starts at 0 and takes
	 * parameter type i directly. The call is written through the declaring class's public name.
	 */
	public String convert_invokestatic(Object[] traversed,
									   String callSiteIndex,
									   Hashtable<String, String> defTypeMap) {
		SSAInvokeInstruction invokeInst = (SSAInvokeInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		if (invokeInst.getNumberOfDefs() > 0
				&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
			String defStr = toSourceString(getSymbol(invokeInst.getDef(), methData, callSiteIndex));
			String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
			
			source.append(retType)
			   	  .append(" ")
			   	  .append(defStr)
			   	  .append(" = ");
			
			defTypeMap.put(defStr, retType);
		}
		
		IMethod m = m_walaAnalyzer.getClassHierarchy().resolveMethod(invokeInst.getDeclaredTarget());
		if (m != null && !m.isPublic()) {
			if (invokeInst.getNumberOfDefs() > 0
					&& invokeInst.getNumberOfReturnValues() > 0) {	// has return value
				String retType = getClassTypeJavaStr(invokeInst.getDeclaredResultType().getName().toString());
				source.append(defaultValue(retType))
					  .append(";");
			}
			source.append("// cannot invoke non-public method -> ");
		}
		
		String clsName = invokeInst.getDeclaredTarget().getDeclaringClass().getName().toString();
		String methodName = invokeInst.getDeclaredTarget().getSelector().getName().toString();
		
		source.append(getClassTypeJavaStr(clsName))
			  .append(".")
			  .append(methodName)
			  .append("(");
		
		int count = invokeInst.getNumberOfPositionalParameters();
		for (int i = 0; i < count; i++) {
			String varType = getClassTypeJavaStr(invokeInst.getDeclaredTarget().getParameterType(i).getName().toString());
			String varName = toSourceString(getSymbol(invokeInst.getUse(i), methData, callSiteIndex));
			source.append("(")
				  .append(varType)
				  .append(") ")
				  .append(defTypeMap.containsKey(varName) ? varName : defaultValue(varType));
			
			if (i != count - 1)
				source.append(", ");
		}
		
		source.append(");\n");
		
		return source.toString();
	}
	
	/**
	 * Emits nothing; synchronization is not reproduced in the generated code.
	 */
	public String convert_monitorenter(Object[] traversed,
									   String callSiteIndex,
									   Hashtable<String, String> defTypeMap) {
		return "";
	}
	
	/**
	 * Emits nothing, matching convert_monitorenter.
	 */
	public String convert_monitorexit(Object[] traversed,
									  String callSiteIndex,
									  Hashtable<String, String> defTypeMap) {
		return "";
	}
	
	/**
	 * As in convert_binaryop, the type is double only for a Double constant operand and int
	 * otherwise.
	 */
	public String convert_neg(Object[] traversed,
							  String callSiteIndex,
							  Hashtable<String, String> defTypeMap) {
		SSAUnaryOpInstruction unaryInst = (SSAUnaryOpInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		Object def = getSymbol(unaryInst.getDef(), methData, callSiteIndex);
		Object operand = getSymbol(unaryInst.getUse(0), methData, callSiteIndex);
		
		String defStr = toSourceString(def);
		String operandStr = toSourceString(operand);
		
		String defTypeStr = null;
		if (operand instanceof Double)
			defTypeStr = "double";
		else
			defTypeStr = "int";
		
		source.append(defTypeStr)
			  .append(" ")
			  .append(defStr)
			  .append(" = ");
			  
		// The opcode is cast to the unary operator enum; only NEG writes a symbol.
		switch ((IUnaryOpInstruction.Operator) unaryInst.getOpcode()) {
		case NEG: source.append("-"); break;
		}
		source.append(operandStr)
			  .append(";\n");
		
		defTypeMap.put(defStr, defTypeStr);
		
		return source.toString();
	}
	
	/**
	 * Emits only "T vD = " without ending the statement; the constructor call that convert places
	 * next finishes it. The variable is recorded under the concrete allocated type.
	 */
	public String convert_new(Object[] traversed,
							  String callSiteIndex,
							  Hashtable<String, String> defTypeMap) {
		SSANewInstruction newInst = (SSANewInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(newInst.getDef(), methData, callSiteIndex));
		String newType = getClassTypeJavaStr(newInst.getConcreteType().getName().toString());
		
		source.append(newType)
			  .append(" ")
			  .append(defStr)
			  .append(" = ");
		
		defTypeMap.put(defStr, newType);
		
		return source.toString();
	}
	
	/**
	 * A phi copies the incoming value chosen for this path, stored at entry [3]. A value of 0 or
	 * less means no choice, and nothing is emitted. The copy's type comes from defTypeMap and
	 * falls back to java.lang.Object for a value not yet declared.
	 */
	public String convert_phi(Object[] traversed,
							  String callSiteIndex,
							  Hashtable<String, String> defTypeMap) {
		SSAPhiInstruction phiInst = (SSAPhiInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");

		int phiVarID = (Integer) traversed[3];
		if (phiVarID > 0) {
			String defStr = toSourceString(getSymbol(phiInst.getDef(), methData, callSiteIndex));
			String varStr = toSourceString(getSymbol(phiVarID, methData, callSiteIndex));
			String varType = defTypeMap.containsKey(varStr) ? defTypeMap.get(varStr) : "java.lang.Object";
			varType = getClassTypeJavaStr(varType);
			
			source.append(varType)
			  	  .append(" ")
			  	  .append(defStr)
			  	  .append(" = (")
			  	  .append(varType)
			  	  .append(") ")
			  	  .append(varStr)
			  	  .append(";\n");
			
			defTypeMap.put(defStr, varType);
		}
		
		return phiVarID > 0 ? source.toString() : "";
	}
	
	/**
	 * Copies the value under the pi's name, using the value's known type. When defTypeMap has no
	 * type for the value, nothing is declared and only the four-space indent is returned.
	 */
	public String convert_pi(Object[] traversed,
							 String callSiteIndex,
							 Hashtable<String, String> defTypeMap) {
		SSAPiInstruction piInst = (SSAPiInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String defStr = toSourceString(getSymbol(piInst.getDef(), methData, callSiteIndex));
		String valStr = toSourceString(getSymbol(piInst.getVal(), methData, callSiteIndex));
		
		String valType = defTypeMap.get(valStr);
		
		if (valType != null) {
			valType = getClassTypeJavaStr(valType);
			
			source.append(valType)
			  	  .append(" ")
			  	  .append(defStr)
			  	  .append(" = (")
			  	  .append(valType)
			  	  .append(") ")
			  	  .append(valStr)
			  	  .append(";\n");
			
			defTypeMap.put(defStr, valType);
		}
		
		return source.toString();
	}
	
	/**
	 * Assigns without a cast and defines nothing, so defTypeMap is unchanged.
	 */
	public String convert_putfield(Object[] traversed,
								   String callSiteIndex,
								   Hashtable<String, String> defTypeMap) {
		SSAPutInstruction putfieldInst = (SSAPutInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String refStr = toSourceString(getSymbol(putfieldInst.getUse(0), methData, callSiteIndex));
		String valStr = toSourceString(getSymbol(putfieldInst.getUse(1), methData, callSiteIndex));
		
		String fieldName = putfieldInst.getDeclaredField().getName().toString();
		
		source.append(refStr)
			  .append(".")
			  .append(fieldName)
			  .append(" = ")
			  .append(valStr)
			  .append(";\n");
		
		return source.toString();
	}
	
	/**
	 * Assigns through the declaring class's public name; nothing is defined, so defTypeMap is
	 * unchanged.
	 */
	public String convert_putstatic(Object[] traversed,
									String callSiteIndex,
									Hashtable<String, String> defTypeMap) {
		SSAPutInstruction putstaticInst = (SSAPutInstruction) traversed[0];
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		String valStr = toSourceString(getSymbol(putstaticInst.getUse(0), methData, callSiteIndex));
		
		String fieldName = putstaticInst.getDeclaredField().getName().toString();
		String clsName = putstaticInst.getDeclaredField().getDeclaringClass().getName().toString();
		
		source.append(getClassTypeJavaStr(clsName))
			  .append(".")
			  .append(fieldName)
			  .append(" = ")
			  .append(valStr)
			  .append(";\n");
		
		return source.toString();
	}
	
	/**
	 * When this method was inlined, transferReturn rewrites this "return " prefix into an
	 * assignment. A void return has no value and gives nothing, like the other control flow.
	 */
	public String convert_return(Object[] traversed,
								 String callSiteIndex,
								 Hashtable<String, String> defTypeMap) {
		SSAReturnInstruction returnInst = (SSAReturnInstruction) traversed[0];
		if (returnInst.returnsVoid())
			return "";
		MethodMetaData methData = (MethodMetaData) traversed[1];
		StringBuilder source = new StringBuilder("    ");
		
		// The result is either a constant printed by its value or a variable name carrying this
		// frame's prefix.
		String ret = toSourceString(getSymbol(returnInst.getResult(), methData, callSiteIndex));
		source.append("return ")
			  .append(ret)
			  .append(";\n");
		
		return source.toString();
	}
	
	/**
	 * Emits nothing, so a switch leaves no statement and the trace's order stands in for it.
	 */
	public String convert_switch(Object[] traversed,
								 String callSiteIndex,
								 Hashtable<String, String> defTypeMap) {
		return "";
	}
	
	/**
	 * Emits nothing; a throw adds no statement to the generated code.
	 */
	public String convert_throw(Object[] traversed,
								String callSiteIndex,
								Hashtable<String, String> defTypeMap) {
		return "";
	}
	
	/**
	 * Names a value number within one frame. A constant in the method's symbol table yields the
	 * constant object itself, so callers can test for Double or print its value. Anything else
	 * becomes a variable name: v4 at top level, or v_7_4 with callSiteIndex "7". A negative number
	 * is never looked up as a constant and is named like a variable.
	 */
	private Object getSymbol(int varID, MethodMetaData methData, String callSiteIndex) {
		Object symbol = null;
		
		SymbolTable symbolTable = methData.getSymbolTable();
		if (varID >= 0 && symbolTable.isConstant(varID)) { 	// the value is a constant
			symbol = symbolTable.getConstantValue(varID);
		} else {	// otherwise it must be a variable
			symbol = new StringBuilder("v")
					.append(callSiteIndex.length() > 0 ? 
							new StringBuilder("_").append(callSiteIndex).append("_").toString() :
							"")
					.append(varID)
					.toString();
		}
		
		return symbol;
	}
	
	/**
	 * A null constant prints as the Java literal null.
	 */
	private String toSourceString(Object value) {
		if (value == null) {
			return "null";
		}
		return value.toString();
	}
	
	/**
	 * Gives the value used when an argument or result cannot be supplied. Integral types get 0 and
	 * floating types 0.0; char and byte get the character a and boolean gets true. Everything
	 * else, including any reference type, gets null.
	 */
	private String defaultValue(String varType) {
		if (varType.equals("int") || varType.equals("long") || varType.equals("short"))
			return "0";
		
		if (varType.equals("double") || varType.equals("float"))
			return "0.0";
		
		if (varType.equals("char") || varType.equals("byte"))
			return "'a'";
		
		if (varType.equals("boolean"))
			return "true";
		
		return "null";
	}
	
	/**
	 * Gives the Java source name for a WALA type name and swaps a loaded non-public class for a
	 * public type it can be cast to: its first public interface if it has one, else its closest
	 * public superclass. This keeps the emitted declarations and casts naming public types.
	 * Unknown-Type is treated as java.lang.Object. Returns null when a non-public class has
	 * neither kind of public type. Public classes and types Utils cannot load are named by
	 * Utils.getClassTypeJavaStr.
	 */
	public String getClassTypeJavaStr(String type) {
		type = type.equals("Unknown-Type") ? "Ljava/lang/Object" : type;
		String publicType = null;
		
		Class<?> cls = Utils.findClass(type);
		if (cls != null && !Modifier.isPublic(cls.getModifiers())) {
			Class<?>[] publicInterfaces = Utils.getPublicInterfaces(cls);
			if (publicInterfaces.length > 0) { // interface
				publicType = publicInterfaces[0].getCanonicalName();
			} else {	// class
				Class<?> superClass = Utils.getClosestPublicSuperClass(cls); // closest public superclass
				if (superClass != null)
					publicType = superClass.getCanonicalName();
			}
		} else {
			publicType = Utils.getClassTypeJavaStr(type, false);
		}
		
		return publicType;
	}
}
