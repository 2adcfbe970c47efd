package oz.client.shape.ui;

import android.view.View;

/**
 * A stand-alone input component a host app places in its own layout (EFormComponentManager hands
 * one out by name): its view at a size, a relayout, script commands and disposal.
 */
public interface EFormComponent {
	void dispose();

	View getComponentView(int width, int height);

	void updateLayout(int width, int height);

	String script(String name);
}
