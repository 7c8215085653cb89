package request;

/**
 * Holds a request's name, tag, label and data, built through the nested builder. The builder sets
 * only the name, so tag and label keep their defaults and data stays null; only name and data have
 * getters.
 */
public class RequestConfig {
	public String getName() {
		return name;
	}

	public Object getData() {
		return data;
	}

	private String name;

	private String tag;

	private String label;

	private Object data;

	/**
	 * Private, so configs come only from the builder; values are copied at build time, so later
	 * builder changes do not affect a built config.
	 */
	private RequestConfig(RequestConfigBuilder conbuilder) {
		this.name=conbuilder.name;
		this.tag=conbuilder.tag;
		this.label=conbuilder.label;
		this.data=conbuilder.data;
	}

	public static class RequestConfigBuilder {
		private String name = "";
		private String tag = "";
		private String label = "";
		private Object data;

		public RequestConfigBuilder setName(String name) {
			this.name = name;
			return this;
		}

		public RequestConfig build() {
			return  new RequestConfig(this);
		}
	}

	
}
