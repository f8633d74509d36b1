/*
 * Fills the per-department head-count columns of the loaded structure dataset using five SQL
 * aggregations that run one after another once the data has loaded. Every query takes the
 * dataset's INNERCODE and CORPID parameters. It keeps only people with PSNCLSCOPE 0 who belong to
 * the given company and to departments whose inner code matches the pattern, and it returns rows
 * keyed by department. Each row is matched to the dataset record with the same DEPTID, and a count
 * is written into, or added to, that record's columns. Each method opens its own
 * PersistenceManager and releases it in finally, so the steps share no connection.
 */
package nc.bs.hrss.report.dept;

import com.bstek.dorado.data.AbstractDatasetListener;
import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import nc.bs.logging.Logger;
import nc.jdbc.framework.PersistenceManager;
import nc.vo.pub.lang.UFDate;

/**
 * NC Dorado WEB 前台监听器
 * 处理部门人员结构统计: 性别、职称、学历、政治面貌和年龄段
 */
public class PsnStructure_dsPsnStructureListener extends AbstractDatasetListener 
{
	/**
	 * 数据加载后, 按部门填充各项人员结构统计数据。
	 * @param dsPsnStructure {@link Dataset }
	 * 				  人员结构主表
	 * @throws Exception {@link Exception }
	 * 				  抛出异常
	 */
	@Override
    public void afterLoadData(Dataset dsPsnStructure) throws Exception
    {
    	// Each step writes its own set of columns, so no step reads another's results. The dataset
    	// must already hold a record per DEPTID before any step runs, because rows are matched
    	// with find and never inserted.
    	sexCount(dsPsnStructure);
    	titleCount(dsPsnStructure);
    	eduCount(dsPsnStructure);
    	polityCount(dsPsnStructure);
    	ageCount (dsPsnStructure);
    }
    
    /**
     * 人员男女
	 * @param dsPsnStructure {@link Dataset }
	 * 				  人员结构主表
     */
    private void sexCount(Dataset dsPsnStructure)throws Exception 
    {
    	// 处理人员性别
    	String sexCountSql = "SELECT COUNT(BAS.PK_PSNBASDOC) AS NUM, "+
    						"BAS.SEX AS SEX, "+
    						"M.PK_DEPTDOC AS DEPTID "+
							"FROM BD_PSNBASDOC BAS "+
							"INNER JOIN BD_PSNDOC M ON M.PK_PSNBASDOC=BAS.PK_PSNBASDOC "+
    						"AND M.PK_CORP=BAS.PK_CORP "+
							"INNER JOIN BD_DEPTDOC DEPT ON DEPT.PK_DEPTDOC=M.PK_DEPTDOC "+
							"WHERE M.PSNCLSCOPE=0 "+
							"AND DEPT.INNERCODE LIKE ? "+
							"AND M.PK_CORP=? "+
    						"GROUP BY BAS.SEX,M.PK_DEPTDOC "+
							"ORDER BY M.PK_DEPTDOC";
 		
 		// The three handles start as null so that, after a failure, the finally block closes only
 		// the ones that were actually opened.
 		PersistenceManager persist = null;
 		PreparedStatement pstmt = null;
 		ResultSet rs = null;
 		 try 
 		 {
 			persist = PersistenceManager.getInstance();
			// The connection is taken from the manager's JDBC session and is not closed here; only
			// the manager is released in finally.
			Connection conn = persist.getJdbcSession().getConnection();
            pstmt = conn.prepareStatement(sexCountSql);
            // INNERCODE is bound unchanged to a LIKE comparison, so any wildcard needed to take in
            // sub-departments must already be part of the parameter value.
            String paraInnerCode = dsPsnStructure.parameters().getString("INNERCODE");
            String paraCorpId = dsPsnStructure.parameters().getString("CORPID");
            pstmt.setString(1, paraInnerCode);
            pstmt.setString(2, paraCorpId);
    		rs = pstmt.executeQuery();
    		// Grouping by sex and department gives at most one row per pair, so setting the value
    		// directly loses no counts, unlike the summing used in the other steps.
    		while(rs.next())
    		{
    			String deptId = rs.getString("DEPTID");
    			Record r = dsPsnStructure.find("DEPTID", deptId);
    			// Only the two SEX values compared below are stored; a row with any other value,
    			// or with a null SEX, is read and ignored.
    			if("男".equals(rs.getString("SEX")))
    			{
    				r.setLong("MALE", rs.getLong("NUM"));
    			}
    			if("女".equals(rs.getString("SEX")))
    			{
    				r.setLong("FEMALE", rs.getLong("NUM"));
    			}
    		}
 		 }
 		 catch(Exception e)
 		 {
 			Logger.error(">>>cc>>> Error finding DeptInfo in PsnSex Query ... ", e);
 			// Rethrowing sends the failure to the caller of afterLoadData, and the counting steps
 			// after this one are not run.
 			throw e;
 		 }
 		 finally
 		 {
 			 // Each close has its own try, so a failure closing the result set still lets the
 			 // statement close and the manager be released.
 			 if(null != rs) try { rs.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != pstmt) try { pstmt.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != persist)
 			 {
 				 persist.release();
 			 }
 		 }
    }
    /**
     * 人员职称
	 * @param dsPsnStructure {@link Dataset }
	 * 				  人员结构主表
     */
    private void titleCount(Dataset dsPsnStructure )throws Exception 
    {
    	// 处理人员职称
    	String eduCountSql = "SELECT COUNT(BAS.PK_PSNBASDOC) AS NUM, "+
    						"DEFDOC.DOCCODE AS TECHTITLE, "+
    						"M.PK_DEPTDOC AS DEPTID "+
							"FROM BD_PSNBASDOC BAS "+
							"INNER JOIN BD_PSNDOC M ON M.PK_PSNBASDOC=BAS.PK_PSNBASDOC "+
    						"AND M.PK_CORP=BAS.PK_CORP "+
							"INNER JOIN BD_DEPTDOC DEPT ON DEPT.PK_DEPTDOC=M.PK_DEPTDOC "+
							"INNER JOIN HI_PSNDOC_SPETECH TECH ON BAS.PK_PSNBASDOC=TECH.PK_PSNBASDOC "+
    						"INNER JOIN BD_DEFDOC DEFDOC ON DEFDOC.PK_DEFDOC=TECH.CTECHDUTY "+
							"WHERE M.PSNCLSCOPE=0 "+
							"AND DEPT.INNERCODE LIKE ? "+
							"AND M.PK_CORP=? "+
    						"AND TECH.LASTFLAG='Y' "+
							"GROUP BY DEFDOC.DOCCODE,M.PK_DEPTDOC "+
							"ORDER BY M.PK_DEPTDOC";
 		
 		PersistenceManager persist = null;
 		PreparedStatement pstmt = null;
 		ResultSet rs = null;
 		 try 
 		 {
 			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
            pstmt = conn.prepareStatement(eduCountSql);
            String paraInnerCode = dsPsnStructure.parameters().getString("INNERCODE");
            String paraCorpId = dsPsnStructure.parameters().getString("CORPID");
            pstmt.setString(1, paraInnerCode);
            pstmt.setString(2, paraCorpId);
    		// Only title entries with LASTFLAG 'Y' are joined, and the title code read below is
    		// the DOCCODE of the BD_DEFDOC entry linked from CTECHDUTY.
    		rs = pstmt.executeQuery();
    		while(rs.next())
    		{
    			String deptId = rs.getString("DEPTID");
    			Record r = dsPsnStructure.find("DEPTID", deptId);
    			String techTitle = rs.getString("TECHTITLE");
    			long num = rs.getLong("NUM");
    			// Codes shorter than three characters are skipped before the code is parsed as an
    			// integer.
    			if(techTitle.length() < 3)
    			{
    				continue;
    			}
    			// 职称编码末位决定职称级别
    			switch (Integer.parseInt(techTitle) % 10) 
	            {
	            	// The last digit maps to a column: 1 or 2 go to SENIOR, 3 to MEDIUM, and 4 to
	            	// 6 to JUNIOR, while 0, 7, 8 and 9 are not counted. For example, code 123 with
	            	// 4 people gives 123 % 10 = 3 and adds 4 to MEDIUM.
	            	case 1:
	            	case 2:
	            		// A null column means no earlier row for this department reached it, so
	            		// the first count is stored and later ones are added. Rows ending in 1 and
	            		// 2, with 3 and 5 people, leave SENIOR at 8.
	            		r.setLong("SENIOR", null == r.get("SENIOR") ? num : r.getLong("SENIOR") + num);
	            		break;
	            	case 3:
	            		r.setLong("MEDIUM", null == r.get("MEDIUM") ? num : r.getLong("MEDIUM") + num);
	            		break;
	            	case 4:
	            	case 5:
	            	case 6:
	            		r.setLong("JUNIOR", null == r.get("JUNIOR") ? num : r.getLong("JUNIOR") + num);
	            		break;
	            	default:
	            		break;
	            }
    		}
 		 }
 		 catch(Exception e)
 		 {
 			Logger.error(">>>cc>>> Error finding DeptInfo in PsnTech Query ... ", e);
 			throw e;
 		 }
 		 finally
 		 {
 			 if(null != rs) try { rs.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != pstmt) try { pstmt.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != persist)
 			 {
 				 persist.release();
 			 }
 		 }
    }
  
    /**
     * 人员学历
	 * @param dsPsnStructure {@link Dataset }
	 * 				  人员结构主表
     */
    private void eduCount(Dataset dsPsnStructure ) throws Exception 
    {
    	// 处理人员学历
    	String eduCountSql = "SELECT COUNT(BAS.PK_PSNBASDOC) AS NUM, "+
    						"DEFDOCGROUP.PK_DEFDOC AS EDUCATION, "+
    						"M.PK_DEPTDOC AS DEPTID "+
							"FROM BD_PSNBASDOC BAS "+
							"INNER JOIN BD_PSNDOC M ON M.PK_PSNBASDOC=BAS.PK_PSNBASDOC "+
    						"AND M.PK_CORP=BAS.PK_CORP "+
							"INNER JOIN BD_DEPTDOC DEPT ON DEPT.PK_DEPTDOC=M.PK_DEPTDOC "+
							"INNER JOIN HI_PSNDOC_EDU EDU ON BAS.PK_PSNBASDOC=EDU.PK_PSNBASDOC "+
    						"INNER JOIN BD_DEFDOC DEFDOC ON DEFDOC.PK_DEFDOC=EDU.EDUCATION "+
							"INNER JOIN BD_DEFDOC DEFDOCGROUP ON DEFDOC.PK_DEFDOC1=DEFDOCGROUP.PK_DEFDOC "+
							"WHERE M.PSNCLSCOPE=0 "+
							"AND DEPT.INNERCODE LIKE ? "+
							"AND M.PK_CORP=? "+
    						"AND EDU.LASTEDUCATION='Y' " +
							"AND DEFDOC.DOCNAME LIKE '%毕业%' " +
    						"GROUP BY DEFDOCGROUP.PK_DEFDOC,M.PK_DEPTDOC "+
							"ORDER BY M.PK_DEPTDOC";
 		
 		PersistenceManager persist = null;
 		PreparedStatement pstmt = null;
 		ResultSet rs = null;
 		 try 
 		 {
 			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
            pstmt = conn.prepareStatement(eduCountSql);
            String paraInnerCode = dsPsnStructure.parameters().getString("INNERCODE");
            String paraCorpId = dsPsnStructure.parameters().getString("CORPID");
            pstmt.setString(1, paraInnerCode);
            pstmt.setString(2, paraCorpId);
    		rs = pstmt.executeQuery();
    		// Each row carries the parent key (PK_DEFDOC1) of a person's latest education entry
    		// whose DOCNAME matches the fixed pattern, so counts are grouped by that parent entry
    		// rather than by the education entry itself.
    		while(rs.next())
    		{
    			String deptId = rs.getString("DEPTID");
    			Record r = dsPsnStructure.find("DEPTID", deptId);
    			String eduBackground = rs.getString("EDUCATION");
    			long num = rs.getLong("NUM");
    			// The parent key is compared with six fixed keys, each tied to one column; a key
    			// that matches none of them is written to JUNIORMIDDLE.
    			if("HI300000000000000071".equals(eduBackground))
    			{
    				// Values are set, not summed. Grouping by parent key and department gives one
    				// row per key per department, so each of the six named columns receives at
    				// most one row.
    				r.setLong("POSTGRADUATE", num);
    			}
    			else if("HI300000000000000072".equals(eduBackground))
    			{
    				r.setLong("BACHELOR", num);
    			}
    			else if("HI300000000000000073".equals(eduBackground))
    			{
    				r.setLong("ASSOCIATE", num);
    			}
    			else if("HI300000000000000074".equals(eduBackground))
    			{
    				r.setLong("SECONDARY", num);
    			}
    			else if("HI300000000000000075".equals(eduBackground))
    			{
    				r.setLong("SKILLTRAIN", num);
    			}
    			else if("HI300000000000000076".equals(eduBackground))
				{
    				r.setLong("SENIORMIDDLE", num);
				}
    			else
    			{
    				r.setLong("JUNIORMIDDLE", num);
    			}
    		}
 		 }
 		 catch(Exception e)
 		 {
 			Logger.error(">>>cc>>> Error finding DeptInfo in PsnEdu Query ... ", e);
 			throw e;
 		 }
 		 finally
 		 {
 			 if(null != rs) try { rs.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != pstmt) try { pstmt.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != persist)
 			 {
 				 persist.release();
 			 }
 		 }
    }
    
	/**
     * 政治面貌
	 * @param dsPsnStructure {@link Dataset }
	 * 				  人员结构主表
     */
    private void polityCount(Dataset dsPsnStructure)throws Exception 
    {
    	// 处理人员政治面貌
    	String polityCountSql = "SELECT COUNT(BAS.PK_PSNBASDOC) AS NUM, "+
    						    "DEFDOC.DOCCODE AS POLITY, "+
								"M.PK_DEPTDOC AS DEPTID "+
								"FROM BD_PSNBASDOC BAS "+
		    					"INNER JOIN BD_PSNDOC M ON M.PK_PSNBASDOC=BAS.PK_PSNBASDOC "+
								"AND M.PK_CORP=BAS.PK_CORP "+
		    					"INNER JOIN BD_DEPTDOC DEPT ON DEPT.PK_DEPTDOC=M.PK_DEPTDOC "+
								"INNER JOIN BD_DEFDOC DEFDOC ON DEFDOC.PK_DEFDOC=BAS.POLITY "+
								"WHERE M.PSNCLSCOPE=0 "+
								"AND DEPT.INNERCODE LIKE ? "+
								"AND M.PK_CORP=? "+
								"GROUP BY DEFDOC.DOCCODE,M.PK_DEPTDOC "+
								"ORDER BY M.PK_DEPTDOC";
 		
 		PersistenceManager persist = null;
 		PreparedStatement pstmt = null;
 		ResultSet rs = null;
 		 try 
 		 {
 			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
            pstmt = conn.prepareStatement(polityCountSql);
            String paraInnerCode = dsPsnStructure.parameters().getString("INNERCODE");
            String paraCorpId = dsPsnStructure.parameters().getString("CORPID");
            pstmt.setString(1, paraInnerCode);
            pstmt.setString(2, paraCorpId);
    		rs = pstmt.executeQuery();
    		while(rs.next())
    		{
    			String deptId = rs.getString("DEPTID");
    			Record r = dsPsnStructure.find("DEPTID", deptId);
    			// POLITY is the DOCCODE of the BD_DEFDOC entry linked from the person's POLITY
    			// field, and it must parse as an integer for the switch.
    			String polity = rs.getString("POLITY");
    			long num = rs.getLong("NUM");
    			switch (Integer.parseInt(polity)) 
	            {
	            	// Codes map to columns by fixed ranges: 2801 to 2802 to CCPER, 2803 to CYLER,
	            	// 2804 to 2811 to MINORITY, and 2812 to 2814 to NONPARTY. Any other code is
	            	// read but not counted.
	            	case 2801:
	            	case 2802:
	            		// Several codes share a column, so the counts are summed: rows for 2801
	            		// with 5 people and 2802 with 3 people give CCPER 8.
	            		r.setLong("CCPER", null == r.get("CCPER") ? num : r.getLong("CCPER") + num);
	            		break;
	            	case 2803:
	            		r.setLong("CYLER", null == r.get("CYLER") ? num : r.getLong("CYLER") + num);
	            		break;
	            	case 2804:
	            	case 2805:
	            	case 2806:
	            	case 2807:
	            	case 2808:
	            	case 2809:
	            	case 2810:
	            	case 2811:
	            		r.setLong("MINORITY", null == r.get("MINORITY") ? num : r.getLong("MINORITY") + num);
	            		break;
	            	case 2812:
	            	case 2813:
	            	case 2814:
	            		r.setLong("NONPARTY", null == r.get("NONPARTY") ? num : r.getLong("NONPARTY") + num);
	            		break;
	            	default:
	            		break;
	            }
    		}
 		 }
 		 catch(Exception e)
 		 {
 			Logger.error(">>>cc>>> Error finding DeptInfo in PsnTech Query ... ", e);
 			throw e;
 		 }
 		 finally
 		 {
 			 if(null != rs) try { rs.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != pstmt) try { pstmt.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != persist)
 			 {
 				 persist.release();
 			 }
 		 }
    }
    
	/**
     * 年龄段
	 * @param dsPsnStructure {@link Dataset }
	 * 				  人员结构主表
     */
    private void ageCount(Dataset dsPsnStructure)throws Exception 
    {
    	// 处理人员年龄段
    	String ageCountSql = "SELECT BIRTHDATE, "+
    							"DEPT.PK_DEPTDOC AS DEPTID "+
    							"FROM BD_PSNBASDOC BAS "+
		    				 	"INNER JOIN BD_PSNDOC M ON M.PK_PSNBASDOC=BAS.PK_PSNBASDOC "+
		    				 	"AND M.PK_CORP=BAS.PK_CORP "+
								"INNER JOIN BD_DEPTDOC DEPT ON DEPT.PK_DEPTDOC=M.PK_DEPTDOC "+
		    					"WHERE M.PSNCLSCOPE=0 "+
								"AND DEPT.INNERCODE LIKE ? "+
		    					"AND M.PK_CORP=? "+
		    					"AND BIRTHDATE IS NOT NULL " +
								"ORDER BY M.PK_DEPTDOC";
 		// This query returns one row per person with a birth date instead of a grouped count, so
 		// each row adds 1 to a single age column.
 		PersistenceManager persist = null;
 		PreparedStatement pstmt = null;
 		ResultSet rs = null;
 		 try 
 		 {
 			persist = PersistenceManager.getInstance();
			Connection conn = persist.getJdbcSession().getConnection();
            pstmt = conn.prepareStatement(ageCountSql);
            String paraInnerCode = dsPsnStructure.parameters().getString("INNERCODE");
            String paraCorpId = dsPsnStructure.parameters().getString("CORPID");
            pstmt.setString(1, paraInnerCode);
            pstmt.setString(2, paraCorpId);
    		rs = pstmt.executeQuery();
    		while(rs.next())
    		{
    			String deptId = rs.getString("DEPTID");
    			Record r = dsPsnStructure.find("DEPTID", deptId);
    			// BIRTHDATE is read as text and parsed by UFDate. The query already excludes null
    			// dates, and this check skips any that still arrive.
    			String birthdate = rs.getString("BIRTHDATE");
    			if(null == birthdate)
    			{
    				continue;
    			}
    			UFDate birth = new UFDate(birthdate);
    			if(null == birth)
    			{
    				continue;
    			}
    			// Age is measured against the current time, which is taken again for each row.
    			UFDate now = new UFDate(System.currentTimeMillis());
    			int days = UFDate.getDaysBetween(birth, now);
    			// Whole years are days divided by 365 with integer division, which ignores leap
    			// days: both 10950 and 10957 days give 30. Math.abs turns a negative day count
    			// into a positive age.
    			int age = Math.abs(days / 365);
    			// 每五岁一档, 30岁及以下归为一档
    			switch ((age - 1) / 5) 
	            {
	            	// The band is computed from age minus one so that each band's upper bound
	            	// falls inside it. Age 30 gives 29/5 = 5 (AGETO30), 31 gives 6 (AGE31TO35), 60
	            	// gives 11 (AGE56TO60), and 61 gives 12 (AGE60TO). Ages 0 and 1 both give 0,
	            	// because Java truncates -1/5 to 0.
	            	case 0:
	            	case 1:
	            	case 2:
	            	case 3:
	            	case 4:
	            	case 5:
	            		// Each column starts empty, so the first person in a department stores 1
	            		// and each later person adds 1.
	            		r.setLong("AGETO30", null == r.get("AGETO30") ? 1 : r.getLong("AGETO30") + 1);
	            		break;
	            	case 6:
	            		r.setLong("AGE31TO35", null == r.get("AGE31TO35") ? 1 : r.getLong("AGE31TO35") + 1);
	            		break;
	            	case 7:
	            		r.setLong("AGE36TO40", null == r.get("AGE36TO40") ? 1 : r.getLong("AGE36TO40") + 1);
	            		break;
	            	case 8:
    					r.setLong("AGE41TO45", null == r.get("AGE41TO45") ? 1 : r.getLong("AGE41TO45") + 1);
    					break;
	            	case 9:
    					r.setLong("AGE46TO50", null == r.get("AGE46TO50") ? 1 : r.getLong("AGE46TO50") + 1);
    					break;
	            	case 10:
    					r.setLong("AGE51TO55", null == r.get("AGE51TO55") ? 1 : r.getLong("AGE51TO55") + 1);
    					break;
	            	case 11:
    					r.setLong("AGE56TO60", null == r.get("AGE56TO60") ? 1 : r.getLong("AGE56TO60") + 1);
    					break;
	            	default:
    					// Every band above 11, meaning age 61 and older, lands in this column.
    					r.setLong("AGE60TO", null == r.get("AGE60TO") ? 1 : r.getLong("AGE60TO") + 1);
	            		break;
	            }
    		}
 		 }
 		 catch(Exception e)
 		 {
 			Logger.error(">>>cc>>> Error finding DeptInfo in PsnSex Query ... ", e);
 			throw e;
 		 }
 		 finally
 		 {
 			 if(null != rs) try { rs.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != pstmt) try { pstmt.close(); } catch(Exception e) { Logger.error(e.getMessage(), e); }
 			 if(null != persist)
 			 {
 				persist.release();
 			 }
 		 }
    }
}
