package k.bean;

import com.teamcenter.soa.client.model.LovValue;

import java.util.Objects;

/**
 * An LOV entry for a JavaFX combo box, which shows toString. A null LovValue is the blank item.
 */
public class KLovValue {

	private LovValue lovValue;

	public KLovValue(LovValue lovValue) {
		this.lovValue = lovValue;
	}

	public Object getRealValue() {
		return lovValue == null ? null : lovValue.getValue();
	}

	@Override
	public String toString() {
		if (lovValue == null) {
			return "";
		}
		String display = lovValue.getDisplayValue();
		return display != null ? display : Objects.toString(lovValue.getValue(), "");
	}

}
