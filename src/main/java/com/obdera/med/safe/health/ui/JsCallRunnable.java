/*
 * Builds a javascript: URL that calls the page function a with the values, labels and reference
 * strings plus the screen width, then loads that URL into chartView.
 */
package com.obdera.med.safe.health.ui;

class JsCallRunnable implements Runnable {
    final TemperatureActivity.DemoJavaScriptInterface jsInterface;

    JsCallRunnable(TemperatureActivity.DemoJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        // 调用JS中的方法
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:a(\"");
        // replaceFirst drops the first comma of each buffer, so ",36.5,37.2" becomes "36.5,37.2".
        sb.append(jsInterface.activity.valuesBuffer.toString().replaceFirst(",", ""));
        sb.append("\",\"");
        sb.append(jsInterface.activity.labelsBuffer.toString().replaceFirst(",", ""));
        sb.append("\" ,\"");
        sb.append(jsInterface.activity.referenceBuffer.toString().replaceFirst(",", ""));
        sb.append("\",");
        sb.append(jsInterface.activity.screenWidth);
        sb.append(")");
        jsInterface.activity.chartView.loadUrl(sb.toString());
    }
}
