/*
 * Hands out new primary keys from the NC object-id generator, rethrowing any failure as
 * IllegalStateException.
 */
package nc.bs.hrss.core.datasource;

import nc.bs.uap.oid.OidGenerator;

/**
 * PK产生类：从NC取20位主键
 */
public class NcPrimaryKeys {

	public String getKey() {
		try {
			return OidGenerator.getInstance().nextOid(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
