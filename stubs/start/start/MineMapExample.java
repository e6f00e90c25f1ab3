package start;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.tortalix.ghrffwrapper.RFFFormRender;
import com.tortalix.ghrffwrapper.common.UtilsKt;
import com.tortalix.ghrffwrapper.data.models.EquipmentLastKnownDataList;
import com.torrivo.data.AppStartRunner;
import com.torrivo.data.DatabaseManager;
import com.torrivo.data.models.ShiftDetails;
import com.torrivo.data_engine.sources.databases.couchbase.CbHelper;
import com.torrivo.shifter.features.init.companyCode.CompanyCodeViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import replacement.server.ReplacementServer;

/**
 * The mine map example (README "Mine map example"): a caller's part of the wrapper's public mine map call,
 * {@code RFFFormRender.instance().getMapFragment(isGoogleMapType)}, and no more, which nothing in the app calls.
 * {@link Start#run} runs it as it runs the start. With the replacement server on a copy of stubs/start/map-data,
 * the app's company code view model fills the app's database (DatabaseManager) by its sync and keeps the current
 * shift, and the wrapper is given that database's helper, the shift and the equipment's last known positions. Then,
 * for the 3D kind and the 2D (Google map) kind, a plain activity hosts the fragment that getMapFragment returns; the
 * screen is printed (by {@link StartSession#print}) with the map files it saved, for the 2D kind after a tap on the
 * truck's marker, then again after {@code resetFragment}.
 */
@RunWith(AppStartRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MineMapExample {

    /** The company code of stubs/start/map-data, as the supervisor types it. */
    private static final String COMPANY = "MINE";
    /** The equipment's last known positions, as the caller has them (stubs/start/map-data/equipment-gps.json). */
    private static final String EQUIPMENT_GPS = "stubs/start/map-data/equipment-gps.json";

    public static void main(String[] args) {
        Start.run(MineMapExample.class);
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartSession device = new StartSession();
        ReplacementServer server = device.serve(new File("stubs/start/map-data"));
        try {
            CompanyCodeViewModel company = new CompanyCodeViewModel(app);
            company.getObsCompanyCode().setValue(COMPANY);
            company.authenticate();
            for (int i = 0; i < 20 && company.getObsSyncStatus().getValue() != CbHelper.DESyncStatus.IDLE; i++) {
                device.settle(500);
            }
            // As the company code screen does next: the configuration and the current shift kept in the preferences.
            BuildersKt.launch(company.getIoScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> company.cacheConfigs(continuation));
            for (int i = 0; i < 20 && company.getRepoPreferences().getShiftDetails() == null; i++) device.settle(500);
            ShiftDetails shift = company.getRepoPreferences().getShiftDetails();
            RFFFormRender render = RFFFormRender.Companion.instance();
            render.setHelper(DatabaseManager.INSTANCE.getCbHelper())
                    .setShiftDate(shift.getShiftDate()).setShiftName(shift.getShiftName())
                    .setLastKnownEquipmentList(new Gson().fromJson(new String(Files.readAllBytes(new File(EQUIPMENT_GPS).toPath()),
                            StandardCharsets.UTF_8), EquipmentLastKnownDataList.class));

            for (boolean googleMap : new boolean[]{false, true}) {
                device.launch(new Intent(app, AppCompatActivity.class));
                FragmentActivity activity = (FragmentActivity) device.activities.peek().get();
                Fragment map = render.getMapFragment(googleMap);
                activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, map).commitNow();
                device.settle(3000);
                device.print("getMapFragment(" + googleMap + "), the " + (googleMap ? "2D (Google) map" : "3D map"));
                File[] saved = new File(app.getFilesDir(), UtilsKt.MAP_FOLDER).listFiles();
                for (File file : saved == null ? new File[0] : saved) {
                    System.out.println("saved: " + file + " (" + file.length() + " bytes)");
                }
                if (googleMap) {
                    // The user taps the equipment's marker on the map, the first view with its name.
                    device.step("tap Truck 7");
                    device.settle(1000);
                    device.print("tap Truck 7 (its marker)");
                }
                render.resetFragment(map);
                device.settle(1000);
                device.print("resetFragment");
                activity.finish();
                device.settle(100);
            }
        } finally {
            server.stop();
        }
    }
}
