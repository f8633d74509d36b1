/*
 * An EvaClassPsnVO that adds a psnCode property and orders instances by evaluation turn, so
 * collections of them sort turn by turn.
 */
package nc.bs.hrss.pe.pub;

import java.lang.reflect.InvocationTargetException;

import nc.vo.pe.pe_004_01.EvaClassPsnVO;

import org.apache.commons.beanutils.BeanUtils;

class ExtEvaClassPsnVO extends EvaClassPsnVO implements Comparable{

	private static final long serialVersionUID = 1L;
	
	private String psnCode;

	public ExtEvaClassPsnVO(EvaClassPsnVO evaClassPsnVO) throws IllegalAccessException, InvocationTargetException{
		super();
		// BeanUtils copies the source's readable properties onto this object. Reflection failures
		// surface as the two declared exceptions.
		BeanUtils.copyProperties(this,  evaClassPsnVO);
	}
	
	public ExtEvaClassPsnVO(){
		
	}
	
	public String getPsnCode() {
		return psnCode;
	}

	public void setPsnCode(String psnCode) {
		this.psnCode = psnCode;
	}

	public int compareTo(Object o) {
		// Compares eva_turn as int values; for example, turns 2 and 5 give -1. The argument may be
		// any EvaClassPsnVO, and a null turn on either side throws NullPointerException.
		EvaClassPsnVO toPsn = (EvaClassPsnVO) o;
		if(this.getEva_turn().intValue()>toPsn.getEva_turn().intValue())
			return 1;
		else  if(this.getEva_turn().intValue()<toPsn.getEva_turn().intValue())
			return -1;
		else 
			return 0;
	}
	
}
