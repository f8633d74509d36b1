/*
 * Converts every record of a Dorado dataset into a VO of the dataset's object class, setting each
 * VO's status from its record state. toSuperVOs walks the records and maps each state through
 * toVOStatus.
 */
package nc.bs.hrss.dataset;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import com.bstek.dorado.data.Dataset;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordIterator;

import nc.vo.pub.BusinessException;
import nc.vo.pub.SuperVO;

/**
 * 数据集记录与VO的转换
 */
public class VOConvertor {

	/**
	 * 数据集的全部记录（含已删除的）转为数据集对象类型的VO数组，VO状态取记录状态：
	 * 未修改0、修改1、新增2、删除3
	 */
	public static SuperVO[] toSuperVOs(Dataset dataset) throws BusinessException {
		Class<?> clazz = dataset.getObjectClazz();
		List<SuperVO> list = new ArrayList<SuperVO>();
		RecordIterator it = dataset.recordIterator();
		// Visibility "all" makes the iterator also return deleted records, so they reach the
		// caller with status 3.
		it.setVisibility("all");
		while (it.hasNext()) {
			Record r = it.nextRecord();
			try {
				SuperVO vo = (SuperVO) r.toDO(clazz);
				vo.setStatus(toVOStatus(r.getState()));
				list.add(vo);
			} catch (Exception e) {
				throw new BusinessException(dataset.getId(), e);
			}
		}
		// The array is created with the dataset's object class rather than SuperVO, so callers can
		// cast it to that subtype.
		return list.toArray((SuperVO[]) Array.newInstance(clazz, list.size()));
	}

	/** 记录状态转为VO状态 */
	public static int toVOStatus(int recordState) {
		switch (recordState) {
		case Record.STATE_NEW:
			return 2;
		case Record.STATE_DELETED:
			return 3;
		case Record.STATE_MODIFIED:
			return 1;
		default:
			return 0;
		}
	}
}
