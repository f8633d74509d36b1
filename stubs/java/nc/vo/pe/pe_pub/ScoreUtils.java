/*
 * Stand-in for the ERP host's score helper: score rules and grades.
 */
package nc.vo.pe.pe_pub;

import java.math.BigDecimal;

import nc.vo.pe.pe_001_02.ScoGrdItemVOExt;
import nc.vo.pe.pe_001_03.ScoRuleVO;

public class ScoreUtils {

	/**
	 * The score a rule gives for a source value: the source range [src_low, src_high] maps linearly
	 * onto [score_low, score_high], bounded by them; rounded half up to the scale.
	 */
	public static double getRuleScoreBySrcAndRuleVO(double src, ScoRuleVO rule, int scale) {
		double srcLow = rule.getSrc_low().doubleValue();
		double srcHigh = rule.getSrc_high().doubleValue();
		double low = rule.getScore_low().doubleValue();
		double high = rule.getScore_high().doubleValue();
		double score = srcHigh == srcLow ? high : low + (src - srcLow) * (high - low) / (srcHigh - srcLow);
		score = Math.max(Math.min(low, high), Math.min(Math.max(low, high), score));
		return BigDecimal.valueOf(score).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** The grade item whose range [score_min, score_max] holds the score, or null. */
	public static ScoGrdItemVOExt getScoGrdItemVOBySrc(double src, ScoGrdItemVOExt[] items) {
		for (ScoGrdItemVOExt item : items)
			if (item.getScore_min().doubleValue() <= src && src <= item.getScore_max().doubleValue())
				return item;
		return null;
	}
}
