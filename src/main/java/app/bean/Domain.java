/*
 * Holds one site domain name, fixed when the object is made.
 */
package app.bean;

/**
 * 统计数据所属站点的域名
 */
public class Domain {

	public final String name;

	public Domain(String name) {
		this.name = name;
	}
}
