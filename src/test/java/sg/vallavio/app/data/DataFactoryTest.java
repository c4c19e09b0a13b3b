package sg.vallavio.app.data;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.Test;

public class DataFactoryTest {
	@Test
	public void stationsObjectGivesTheStationIds() throws Exception {
		JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data/config.json")), StandardCharsets.UTF_8));
		assertEquals(Arrays.asList("oz-jakarta", "oz-bandung", "oz-bali"),
				DataFactory.create(DataType.USES_STATIONS_OBJECT, config, new Object[] { false }).load());
		assertEquals(config, DataFactory.create(DataType.NONE, config, null).load());
	}
}
