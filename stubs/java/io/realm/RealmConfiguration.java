// Stand-in for Realm's RealmConfiguration (stubs/, not the real library): names the store file,
// which lives under context.getFilesDir().
package io.realm;

import android.content.Context;

import java.io.File;

public class RealmConfiguration {

    private final File file;

    private RealmConfiguration(File file) {
        this.file = file;
    }

    File getFile() {
        return file;
    }

    public static class Builder {
        private final File dir;
        private String name = "default.realm";

        public Builder(Context context) {
            dir = context.getFilesDir();
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(new File(dir, name));
        }
    }
}
